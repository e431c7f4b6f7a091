package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a caller's stream so that close only flushes it and leaves it open.
 */
public final class NonClosingOutputStream extends WrappingOutputStream {
    public NonClosingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public final void close() throws IOException {
        flush();
    }
}
