package app.core;

/**
 * Codec for a boolean as one byte, 1 for true; null is written as false.
 */
public final class BoolClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readByteValue() != 0;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeByte(obj != null && (Boolean) obj ? 1 : 0);
    }

    @Override
    public int typeCode() {
        return 2;
    }

    @Override
    public Object[] newArray(int i) {
        return new Boolean[i];
    }

    @Override
    public Class getJavaClass() {
        return Boolean.class;
    }
}
