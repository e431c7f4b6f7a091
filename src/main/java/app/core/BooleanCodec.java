package app.core;

/**
 * Writes a boolean as one byte, 1 for true and 0 for false, which ByteBuf.readBoolean reads back.
 */
public final class BooleanCodec {
    public static final BooleanCodec DEFAULT = new BooleanCodec();

    public final void encode(boolean value, ByteBuf byteBuf) {
        byteBuf.writeByte(value ? 1 : 0);
    }
}
