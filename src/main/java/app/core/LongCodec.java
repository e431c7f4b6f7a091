package app.core;

/**
 * Writes a long as a zigzag base-128 varint, low group first, so -1 takes one byte.
 */
public final class LongCodec {
    public static void write(long value, ByteBuf byteBuf) {
        long zigzag = (value << 1) ^ (value >> 63);
        while ((zigzag & ~127L) != 0) {
            byteBuf.writeByte((byte) ((zigzag & 127) | 128));
            zigzag >>>= 7;
        }
        byteBuf.writeByte((byte) zigzag);
    }
}
