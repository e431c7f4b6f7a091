package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream into a cache entry that reports the bytes it writes, and its close, to the
 * entry's Invalidator.
 */
public final class TrackingOutputStream extends WrappingOutputStream {
    public final Invalidator invalidator;

    public TrackingOutputStream(OutputStream outputStream, Invalidator invalidator) {
        super(outputStream);
        this.invalidator = invalidator;
    }

    @Override
    public final void write(int b) throws IOException {
        super.write(b);
        this.invalidator.onWrite(1);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        this.invalidator.onWrite(len);
    }

    @Override
    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            this.invalidator.onClose();
        }
    }
}
