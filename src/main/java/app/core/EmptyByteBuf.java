package app.core;

/**
 * A ByteBuf over a fixed array that never grows: writes past its limit throw overflow.
 */
public final class EmptyByteBuf extends ByteBuf {
    public EmptyByteBuf(byte[] bArr) {
        super(bArr);
    }
}
