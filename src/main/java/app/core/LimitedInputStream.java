package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that ends after a given number of bytes of the wrapped stream.
 */
public final class LimitedInputStream extends FilterInputStream {
    public long remaining;

    public LimitedInputStream(InputStream inputStream, long limit) {
        super(inputStream);
        this.remaining = limit;
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining <= 0) {
            return -1;
        }
        int b = super.read();
        if (b != -1) {
            this.remaining--;
        }
        return b;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.remaining <= 0) {
            return -1;
        }
        int read = super.read(b, off, (int) Math.min(len, this.remaining));
        if (read > 0) {
            this.remaining -= read;
        }
        return read;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = super.skip(Math.min(n, this.remaining));
        this.remaining -= skipped;
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        return (int) Math.min(super.available(), this.remaining);
    }
}
