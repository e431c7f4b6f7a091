package app.core;

/**
 * Codec for an optional string: a varint of the UTF-8 length plus one, 0 meaning null and 1 the
 * empty string (the form writeNullableString writes and readStringValue reads).
 */
public final class ObjectFieldCodec implements ArrayCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readStringValue();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeNullableString((String) obj);
    }

    @Override
    public int typeCode() {
        return 9;
    }

    @Override
    public Object[] newArray(int i) {
        return new String[i];
    }
}
