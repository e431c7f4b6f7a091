package app.core;

/**
 * Which disk cache an image request is kept in: 0 the default one, 1 the small-images one.
 */
public class CacheOptions {
    public int cacheChoice;
}
