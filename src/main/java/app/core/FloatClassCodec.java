package app.core;

/**
 * Codec for a float as its four big-endian IEEE 754 bytes.
 */
public final class FloatClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readFloatValue();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeInt(Float.floatToIntBits(((Number) obj).floatValue()));
    }

    @Override
    public int typeCode() {
        return 5;
    }

    @Override
    public Object[] newArray(int i) {
        return new Float[i];
    }

    @Override
    public Class getJavaClass() {
        return Float.class;
    }
}
