package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a short to a stream as two big-endian bytes.
 */
public final class ShortWriter {
    public static void write(short value, OutputStream outputStream) throws IOException {
        outputStream.write((byte) (value >> 8));
        outputStream.write((byte) value);
    }
}
