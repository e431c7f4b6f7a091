package app.core;

/**
 * Signed ints as zigzag base-128 varints (0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3), so small negatives
 * stay short. Built on Varint32Codec's group layout, low group first.
 */
public final class VarIntCodec {
    public static int readVarint(ByteReader byteReader) {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = byteReader.nextByte();
            result |= (b & 127) << shift;
            if ((b & 128) == 0) {
                return (result >>> 1) ^ -(result & 1);
            }
        }
        throw new IllegalStateException("malformed varint");
    }

    public static void write(int value, ByteBuf byteBuf) {
        int zigzag = (value << 1) ^ (value >> 31);
        // The zigzag value is unsigned, so the loop shifts without sign.
        while ((zigzag & ~127) != 0) {
            byteBuf.writeByte((byte) ((zigzag & 127) | 128));
            zigzag >>>= 7;
        }
        byteBuf.writeByte((byte) zigzag);
    }
}
