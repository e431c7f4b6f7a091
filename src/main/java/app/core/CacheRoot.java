package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The video cache as CachedSource sees it: entries keyed by ResourceKey, kept in a storage keyed by
 * name, and trimmed to a byte budget by evicting the least recently used entries.
 */
public final class CacheRoot implements ResourceCache {
    public final ResourceCache storage;
    public final long maxBytes;
    /** Bumped by every open of an output stream; lets tests and logs see cache activity. */
    public long touchCount;

    public CacheRoot(ResourceCache storage, long maxBytes) {
        this.storage = storage;
        this.maxBytes = maxBytes;
    }

    /** Marks the cache as in use before a write; the write's close trims it (see Invalidator). */
    public static void touch(CacheRoot cacheRoot) {
        synchronized (cacheRoot) {
            cacheRoot.touchCount++;
        }
    }

    @Override
    public final VideoCacheEntry create(Object key, PairKey pairKey) throws IOException {
        ResourceKey resourceKey = (ResourceKey) key;
        return new CacheEntryWrapper(this, resourceKey, this.storage.create(resourceKey.name, pairKey));
    }

    @Override
    public final VideoCacheEntry getEntry(Object key) {
        ResourceKey resourceKey = (ResourceKey) key;
        VideoCacheEntry entry = this.storage.getEntry(resourceKey.name);
        return entry == null ? null : new CacheEntryWrapper(this, resourceKey, entry);
    }

    @Override
    public final List listEntries() {
        List<ResourceKey> keys = new ArrayList<>();
        for (Object name : this.storage.listEntries()) {
            keys.add(new ResourceKey((String) name));
        }
        return keys;
    }

    @Override
    public final void removeEntry(Object key) {
        this.storage.removeEntry(((ResourceKey) key).name);
    }

    /**
     * Evicts entries, least recently modified first, until the stored bytes fit maxBytes. The entry
     * being written (keep) is never evicted.
     */
    public final synchronized void trim(ResourceKey keep) {
        List<VideoCacheEntry> entries = new ArrayList<>();
        long total = 0;
        for (Object name : this.storage.listEntries()) {
            VideoCacheEntry entry = this.storage.getEntry(name);
            if (entry != null) {
                entries.add(entry);
                total += entry.getDataSize();
            }
        }
        if (total <= this.maxBytes) {
            return;
        }
        Collections.sort(entries, new Comparator<VideoCacheEntry>() {
            @Override
            public int compare(VideoCacheEntry a, VideoCacheEntry b) {
                return Long.compare(a.getLastModified(), b.getLastModified());
            }
        });
        for (VideoCacheEntry entry : entries) {
            if (total <= this.maxBytes) {
                break;
            }
            if (keep != null && keep.name.equals(entry.getKey())) {
                continue;
            }
            total -= entry.getDataSize();
            this.storage.removeEntry(entry.getKey());
        }
    }
}
