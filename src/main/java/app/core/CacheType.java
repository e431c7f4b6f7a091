package app.core;

/**
 * The kinds of media an interaction waits to finish loading on its screens.
 */
public enum CacheType {
    IMAGE,
    VIDEO
}
