package app.core;

/** A MemoryCache that drops the entry used least recently rather than the oldest one. */
public final class LruMemoryCache extends MemoryCache {
    public LruMemoryCache(int maxEntries) {
        super(maxEntries, true);
    }
}
