package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache of at most maxEntries values; past that the entry put in first goes. Image
 * references kept in it are handed out as their own references (closing one leaves the cached
 * one open).
 */
public class MemoryCache {
    public final int maxEntries;
    protected final LinkedHashMap<Object, Object> entries;

    public MemoryCache(int maxEntries) {
        this(maxEntries, false);
    }

    protected MemoryCache(int maxEntries, boolean accessOrder) {
        this.maxEntries = maxEntries;
        this.entries = new LinkedHashMap<Object, Object>(16, 0.75f, accessOrder) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                if (size() > MemoryCache.this.maxEntries) {
                    Object value = eldest.getValue();
                    if (value instanceof CloseableReference) {
                        ((CloseableReference) value).close();
                    }
                    return true;
                }
                return false;
            }
        };
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    /** The cached image for key, as a new reference the caller closes; null on a miss. */
    public synchronized CloseableReference get(CacheKey key) {
        Object value = entries.get(key);
        return value instanceof CloseableReference ? ((CloseableReference) value).cloneOrNull() : null;
    }

    public synchronized Object put(Object key, Object value) {
        return entries.put(key, value);
    }

    public synchronized Object remove(Object key) {
        return entries.remove(key);
    }

    public synchronized int size() {
        return entries.size();
    }
}
