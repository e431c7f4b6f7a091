package app.core;

/**
 * Codec for a long as eight big-endian bytes (readInt64 reads this fixed form).
 */
public final class LongClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readInt64();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeLong(((Number) obj).longValue());
    }

    @Override
    public int typeCode() {
        return 8;
    }

    @Override
    public Object[] newArray(int i) {
        return new Long[i];
    }

    @Override
    public Class getJavaClass() {
        return Long.class;
    }

    /** Reads one value at the buffer's position (the same format) and moves past it. */
    public Object decode(ByteArrayBuffer in) {
        return in.readLong();
    }

    /** Reads one value from the start of the given bytes. */
    public Object decode(byte[] bytes) {
        return read(new ByteBuf(bytes));
    }
}
