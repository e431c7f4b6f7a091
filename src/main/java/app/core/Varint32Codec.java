/*
 * Encodes and decodes non-negative 32-bit ints as varints: seven value bits per byte, lowest group
 * first, with the high bit set on every byte except the last.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public final class Varint32Codec {
    public static int readVarint32(ByteReader byteReader) {
        int i = 0;
        int i2 = 0;
        // The shift takes the values 0, 7, 14, 21 and 28, so at most five bytes are read; if a
        // fifth byte still has the high bit set, the loop ends and the method throws.
        while (i < 32) {
            byte b = byteReader.nextByte();
            boolean z = true;
            if ((b & 128) != 0) {
                z = false;
            }
            int i3 = b & Byte.MAX_VALUE;
            // Example: bytes 0xAC then 0x02 first give 0x2C, then 0x2C | (2 << 7), which is 300.
            i2 |= i3 << i;
            if (z) {
                // The fifth byte may only fill bits 28-30, so the value stays non-negative.
                if (i != 28 || i3 <= 7) {
                    return i2;
                }
                break;
            } else {
                i += 7;
            }
        }
        throw new IllegalStateException("malformed varint32");
    }

    public static void writeVarint32(int i, ByteBuf byteBuf) {
        boolean z;
        // Negative inputs throw, since the reader accepts at most 2^31 - 1.
        if (i < 0) {
            throw new IllegalArgumentException("Received a negative varint32 value " + i);
        } else if (i == 0) {
            byteBuf.writeByte((byte) 0);
        } else {
            while (true) {
                if (i > 0) {
                    // Each pass emits the low seven bits; 300 becomes 0xAC (44 with the high bit
                    // set) and then 0x02.
                    byte b = (byte) (i & 127);
                    i >>= 7;
                    if (i > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (z) {
                        b = (byte) (b | 128);
                    }
                    byteBuf.writeByte(b);
                } else {
                    return;
                }
            }
        }
    }

    public static void writeVarint32ToStream(int i, OutputStream outputStream) {
        boolean z;
        try {
            if (i < 0) {
                throw new IllegalArgumentException("Received a negative varint32 value " + i);
            } else if (i == 0) {
                outputStream.write(0);
            } else {
                while (true) {
                    if (i > 0) {
                        byte b = (byte) (i & 127);
                        i >>= 7;
                        if (i > 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        if (z) {
                            b = (byte) (b | 128);
                        }
                        outputStream.write(b);
                    } else {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // Rethrows the stream's IOException unchecked, so callers need no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The generic cast is erased, so the original exception is thrown as it is; the declared
        // return type only lets callers write throw sneakyThrow(e), and the method never returns.
        throw (T) throwable;
    }
}
