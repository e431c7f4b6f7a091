package app.core;

/**
 * Reads a byte array written as a varint length and the bytes.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static byte[] read(WireInput input) {
        int length = input.readTagCount();
        byte[] bytes = new byte[length];
        input.readBytesInto(bytes);
        return bytes;
    }
}
