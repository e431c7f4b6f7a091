package app.core;

/**
 * A byte buffer that is written from the start, read back as its array and byte count, and reset
 * for reuse. It grows past the array it starts with when a write needs more room.
 */
public final class ByteWriter extends ByteBuf {
    public ByteWriter(byte[] buffer) {
        super(buffer);
    }

    /** The backing array; the first size() bytes hold what was written. */
    public byte[] getBuffer() {
        return buffer;
    }

    /** Bytes written since the last reset. */
    public int size() {
        return position;
    }
}
