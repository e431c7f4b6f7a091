package app.core;

import com.jakewharton.disklrucache_fb.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One entry read from the image disk cache: the cache it came from, the key it is stored under
 * (its file name) and the open stream of its bytes.
 */
public final class DiskEntry {
    public final DiskLruCache cache;
    public final String fileName;
    public final InputStream in;

    public DiskEntry(DiskLruCache cache, String fileName, InputStream in) {
        this.cache = cache;
        this.fileName = fileName;
        this.in = in;
    }

    /** Reads the whole entry and closes it; null if it cannot be read. */
    public byte[] readBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = this.in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                this.in.close();
            } catch (IOException ignored) {
                // the bytes already read stand; a failed close loses nothing
            }
        }
    }
}
