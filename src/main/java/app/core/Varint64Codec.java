/*
 * Varint codec for non-negative longs that uses the same seven-bits-per-byte layout as
 * Varint32Codec.
 */
package app.core;

public final class Varint64Codec {
    public static long readVarint64(WireInput wireInput) {
        long j = 0;
        // Shifts 0 through 56 allow nine bytes, 63 value bits in all; if a ninth byte is still
        // flagged to continue, the method throws.
        for (int i = 0; i < 63; i += 7) {
            byte b = wireInput.nextByte();
            boolean z = true;
            if ((b & 128) != 0) {
                z = false;
            }
            j |= ((long) (b & Byte.MAX_VALUE)) << i;
            if (z) {
                return j;
            }
        }
        throw new IllegalStateException("malformed varint64");
    }

    public static void writeVarint64(long j, ByteBuf byteBuf) {
        // Any value written here fits the reader's nine-byte limit, since a non-negative long has
        // at most 63 bits.
        if (j < 0) {
            throw new IllegalArgumentException("Received a negative varint64 value " + j);
        } else if (j == 0) {
            byteBuf.writeByte((byte) 0);
        } else {
            while (j > 0) {
                byte b = (byte) ((int) (j & 127));
                j >>= 7;
                if (j > 0) {
                    b = (byte) (b | 128);
                }
                byteBuf.writeByte(b);
            }
        }
    }
}
