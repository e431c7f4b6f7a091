package app.core;

/**
 * Codec for an int as four big-endian bytes (readInt32 reads this fixed form).
 */
public final class FixedIntClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readInt32();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeInt(((Number) obj).intValue());
    }

    @Override
    public int typeCode() {
        return 6;
    }

    @Override
    public Object[] newArray(int i) {
        return new Integer[i];
    }

    @Override
    public Class getJavaClass() {
        return Integer.class;
    }
}
