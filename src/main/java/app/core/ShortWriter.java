package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a short to a stream as two big-endian bytes; as a codec it reads and writes Short values
 * in the same two-byte form.
 */
public final class ShortWriter implements ClassCodec {
    public static void write(short value, OutputStream outputStream) throws IOException {
        outputStream.write((byte) (value >> 8));
        outputStream.write((byte) value);
    }

    @Override
    public Object read(WireInput wireInput) {
        return wireInput.readShortValue();
    }

    @Override
    public void write(Object obj, ByteBuf byteBuf) {
        byteBuf.putShort(((Number) obj).shortValue());
    }

    @Override
    public int typeCode() {
        return 13;
    }

    @Override
    public Object[] newArray(int i) {
        return new Short[i];
    }

    @Override
    public Class getJavaClass() {
        return Short.class;
    }
}
