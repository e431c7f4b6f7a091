package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a long to a stream as eight big-endian bytes.
 */
public final class LongWriter {
    public static void write(long value, OutputStream outputStream) throws IOException {
        for (int shift = 56; shift >= 0; shift -= 8) {
            outputStream.write((byte) (value >> shift));
        }
    }
}
