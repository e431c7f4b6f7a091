package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams; closing closes both.
 */
public final class TeeOutputStream extends OutputStream {
    public final OutputStream first;
    public final OutputStream second;

    public TeeOutputStream(OutputStream first, OutputStream second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void write(int b) throws IOException {
        this.first.write(b);
        this.second.write(b);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        this.first.write(b, off, len);
        this.second.write(b, off, len);
    }

    @Override
    public final void flush() throws IOException {
        this.first.flush();
        this.second.flush();
    }

    @Override
    public final void close() throws IOException {
        try {
            this.first.close();
        } finally {
            this.second.close();
        }
    }
}
