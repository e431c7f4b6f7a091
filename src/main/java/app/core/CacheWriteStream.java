/*
 * Output stream for a cache file that deletes the file on close if it is still empty. The length
 * check runs in finally, so an empty file is removed even when closing the wrapped stream throws.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheWriteStream extends WrappingOutputStream {
    public final CacheDirectory cacheDirectory;
    public final File file;

    public CacheWriteStream(CacheDirectory cacheDirectory, OutputStream outputStream, File file) {
        super(outputStream);
        this.cacheDirectory = cacheDirectory;
        this.file = file;
    }

    @Override
    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            if (this.file.length() == 0) {
                this.file.delete();
            }
        }
    }
}
