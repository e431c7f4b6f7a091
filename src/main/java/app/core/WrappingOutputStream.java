package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that hands every call to the stream it wraps, array writes included.
 */
public class WrappingOutputStream extends OutputStream {
    public final OutputStream out;

    public WrappingOutputStream(OutputStream outputStream) {
        this.out = outputStream;
    }

    @Override
    public void write(int b) throws IOException {
        this.out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }
}
