package app.core;

/**
 * Codec for a byte array as a varint length followed by the bytes; null is written as empty.
 */
public final class BytesClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        byte[] bytes = new byte[Varint32Codec.readVarint32(wireInput)];
        wireInput.readBytesInto(bytes);
        return bytes;
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        WireType.BYTE_ARRAY.write(byteBuf, obj);
    }

    @Override
    public int typeCode() {
        return 3;
    }

    @Override
    public Object[] newArray(int i) {
        return new byte[i][];
    }

    @Override
    public Class getJavaClass() {
        return byte[].class;
    }
}
