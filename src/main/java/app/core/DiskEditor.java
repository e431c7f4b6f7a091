package app.core;

import com.jakewharton.disklrucache.DiskLruCache.Editor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An edit of one image disk-cache entry; DiskLruCache.completeEdit publishes or drops what was written.
 */
public final class DiskEditor {
    public final com.jakewharton.disklrucache_fb.DiskLruCache cache;
    public final Editor editor;

    public DiskEditor(com.jakewharton.disklrucache_fb.DiskLruCache cache, Editor editor) {
        this.cache = cache;
        this.editor = editor;
    }

    /** Writes data as the entry's value. */
    public void write(byte[] data) throws IOException {
        OutputStream out = this.editor.newOutputStream(0);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
