/*
 * Writes one byte array to the DiskLruCache held in LoadStats under the key's decimal string. The
 * edit is committed when the write succeeds and aborted when it throws.
 */
package app.core;

import android.util.Log;

import com.jakewharton.disklrucache_fb.DiskLruCache;

import java.io.IOException;

public final class DiskSaveTask extends DiskCacheTask {
    public final long key;
    public final byte[] data;
    public final LoadStats stats;

    public DiskSaveTask(long key, long priority, byte[] data, LoadStats stats) {
        super(priority);
        this.key = key;
        this.data = data;
        this.stats = stats;
    }

    @Override
    public final void run() {
        try {
            DiskLruCache cache = this.stats.diskCache;
            String keyStr = Long.toString(this.key);
            DiskEditor editor = cache.edit(keyStr);
            // DiskLruCache.edit returns null when the entry is already being edited, and then this
            // save writes nothing.
            if (editor != null) {
                try {
                    editor.write(this.data);
                } catch (IOException e) {
                    // Aborts the edit before rethrowing, so the outer catch logs the failure; no
                    // IOException leaves run.
                    DiskLruCache.completeEdit(editor.cache, editor, false);
                    throw e;
                }
                DiskLruCache.completeEdit(editor.cache, editor, true);
            }
        } catch (IOException e) {
            Log.e("ImagesDiskCacheManager", "diskcache/can't save image", e);
        }
    }
}
