package app.core;

/**
 * Codec for a double as its eight big-endian IEEE 754 bytes.
 */
public final class DoubleClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readDoubleValue();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeDouble(((Number) obj).doubleValue());
    }

    @Override
    public int typeCode() {
        return 4;
    }

    @Override
    public Object[] newArray(int i) {
        return new Double[i];
    }

    @Override
    public Class getJavaClass() {
        return Double.class;
    }
}
