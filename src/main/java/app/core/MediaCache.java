package app.core;

/**
 * Holds the app's one MediaCacheMap.
 */
public final class MediaCache {
    public static final MediaCacheMap instance = new MediaCacheMap();

    private MediaCache() {
    }
}
