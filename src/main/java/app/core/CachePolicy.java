package app.core;

/**
 * Which disk cache a pipeline image request uses: the standard one, or the small one for little
 * images.
 */
public enum CachePolicy {
    STANDARD,
    SMALL
}
