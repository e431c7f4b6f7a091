package app.core;

/**
 * Writes an int field of the login message as a zigzag varint, the encoding readIntValue reads.
 */
public final class IntCodec {
    public static void write(int value, ByteBuf byteBuf) {
        VarIntCodec.write(value, byteBuf);
    }
}
