package app.core;

/**
 * Codec for an int as a zigzag base-128 varint, the form readIntValue reads.
 */
public final class VarIntClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readIntValue();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        VarIntCodec.write(((Number) obj).intValue(), byteBuf);
    }

    @Override
    public int typeCode() {
        return 7;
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
