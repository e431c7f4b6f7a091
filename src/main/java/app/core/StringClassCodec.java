package app.core;

/**
 * Codec for a string as a two-byte UTF-8 length followed by its bytes; null and empty both read back as empty.
 */
public final class StringClassCodec implements ClassCodec {
    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readStringField();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.writeString((String) obj);
    }

    @Override
    public int typeCode() {
        return 1;
    }

    @Override
    public Object[] newArray(int i) {
        return new String[i];
    }

    @Override
    public Class getJavaClass() {
        return String.class;
    }

    /** Reads one value at the buffer's position (the same format) and moves past it. */
    public Object decode(ByteArrayBuffer in) {
        return in.readString();
    }

    /** Reads one value from the start of the given bytes. */
    public Object decode(byte[] bytes) {
        return read(new ByteBuf(bytes));
    }
}
