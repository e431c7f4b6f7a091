/*
 * Reads one disk-cache entry and posts its bytes to the scheduler as a LoadResultRunnable, adding
 * to the shared LoadStats. An entry that reads as null or empty is removed from the DiskLruCache,
 * and a DeleteRunnable is posted instead.
 */
package app.core;

import android.util.Log;

import com.jakewharton.disklrucache_fb.DiskLruCache;

import java.io.IOException;

public final class DiskLoadTask extends DiskCacheTask {
    public final long cacheKey;
    public final DiskEntry entry;
    public final LoadStats stats;
    public final LoadListener listener;

    public DiskLoadTask(long cacheKey, long priority, DiskEntry entry, LoadStats stats, LoadListener listener) {
        super(priority);
        this.cacheKey = cacheKey;
        this.entry = entry;
        this.stats = stats;
        this.listener = listener;
    }

    @Override
    public final void run() {
        byte[] data = this.entry.readBytes();
        // A null or zero-length read counts as a failure, and the stats are left unchanged on this
        // path.
        if (data == null || data.length == 0) {
            Log.e("ImagesDiskCacheManager", "diskcache/loadimage/failed:" + this.cacheKey);
            try {
                Log.e("com.jakewharton.disklrucache_fb.DiskLruCache", "diskcache/delete file:" + this.entry.fileName);
                DiskLruCache.remove(this.entry.cache, this.entry.fileName);
            } catch (IOException e) {
                Log.e("com.jakewharton.disklrucache_fb.DiskLruCache", "diskcache/delete file failed", e);
            }
            // Posted even when the file removal threw, because that IOException is only logged.
            SchedulerHolder.scheduler.post(new DeleteRunnable(this));
            return;
        }
        SchedulerHolder.scheduler.post(new LoadResultRunnable(this, data));
        // For example, a 2048-byte entry adds 1 to count and 2048 to totalBytes.
        this.stats.count++;
        this.stats.totalBytes += data.length;
    }
}
