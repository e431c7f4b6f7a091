package app.core;

/**
 * Codec for an array of optional strings: a varint count, then each element as ObjectFieldCodec
 * writes it (the login message's STRING_ARRAY form).
 */
public final class ObjectArrayCodec implements ArrayCodec {
    private static final ObjectFieldCodec ELEMENT = new ObjectFieldCodec();

    @Override
    public Object read(WireInput wireInput) {
        String[] values = new String[Varint32Codec.readVarint32(wireInput)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (String) ELEMENT.read(wireInput);
        }
        return values;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        WireType.STRING_ARRAY.write(byteBuf, obj);
    }

    @Override
    public int typeCode() {
        return 10;
    }

    @Override
    public Object[] newArray(int i) {
        return new String[i][];
    }
}
