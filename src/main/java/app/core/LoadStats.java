package app.core;

import com.jakewharton.disklrucache_fb.DiskLruCache;

/**
 * One disk cache of the disk cache manager and what has been loaded from it: the number of loads
 * that returned data and their bytes in all.
 */
public final class LoadStats {
    public final DiskLruCache diskCache;
    public volatile int count;
    public volatile long totalBytes;

    public LoadStats(DiskLruCache diskCache) {
        this.diskCache = diskCache;
    }
}
