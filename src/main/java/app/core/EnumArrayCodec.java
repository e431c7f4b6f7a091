package app.core;

/**
 * Codec for an array of enum ordinals: a varint count, then each ordinal as a zigzag varint.
 * Values read back as Integer[].
 */
public final class EnumArrayCodec implements ArrayCodec {
    @Override
    public Object read(WireInput wireInput) {
        Integer[] values = new Integer[Varint32Codec.readVarint32(wireInput)];
        for (int i = 0; i < values.length; i++) {
            values[i] = wireInput.readIntValue();
        }
        return values;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        Object[] values = obj == null ? new Object[0] : (Object[]) obj;
        Varint32Codec.writeVarint32(values.length, byteBuf);
        for (Object value : values) {
            // An enum constant is written by its ordinal, a number as it is.
            VarIntCodec.write(value instanceof Enum ? ((Enum) value).ordinal() : ((Number) value).intValue(), byteBuf);
        }
    }

    @Override
    public int typeCode() {
        return 11;
    }

    @Override
    public Object[] newArray(int i) {
        return new Integer[i][];
    }
}
