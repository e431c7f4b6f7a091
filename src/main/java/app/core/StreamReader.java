/*
 * Reads a whole stream into a growable ByteArrayBuffer in 512-byte steps and closes the stream
 * even on error. It then appends one byte and flips the buffer for reading.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
    public static ByteArrayBuffer readAll(InputStream is) throws IOException {
        if (is == null) {
            throw new IOException();
        }
        ByteArrayBuffer buf = new ByteArrayBuffer(new byte[6000]);
        try {
            while (true) {
                int bytesRead = is.read(buf.getArray(), buf.getPosition(), 512);
                // Stops at end of stream (-1) and also on a read that returns zero bytes.
                if (bytesRead <= 0) break;
                buf.skip(bytesRead);
                // Keeps room for the next 512-byte read into the backing array.
                buf.ensureCapacity(512);
            }
        } finally {
            is.close();
        }
        buf.putByte((byte) 1);
        buf.flip();
        return buf;
    }
}
