package app.core;

/**
 * The memory cache decoded images are kept in, by CacheKey.
 */
public final class ImageCaches {
    public final MemoryCache memoryCache;

    public ImageCaches(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }
}
