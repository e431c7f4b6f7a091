package app.core;

/**
 * A packet that is filled by writing: fields are appended from position 0, the array grows as
 * needed, and finish() makes the written bytes the packet's content.
 */
public class PacketWriter extends Packet {
    /** A bare writer for a nested block, not sent as a packet of its own. */
    public PacketWriter() {
        this(0);
    }

    public PacketWriter(int type) {
        super(type, 64);
    }

    /** Writes a non-negative length to out as a base-128 varint, ahead of the bytes it counts. */
    public static void writeLength(int length, Packet out) {
        Varint32Codec.writeVarint32(length, out);
    }

    /** Reads back a set of flags (or any tag) written as a base-128 varint. */
    public static int readFlags(ByteArrayBuffer in) {
        return Varint32Codec.readVarint32(in);
    }

    /** Writes a tag (a small non-negative field or kind number) to out as a base-128 varint. */
    public static void writeTag(int tag, Packet out) {
        Varint32Codec.writeVarint32(tag, out);
    }

    /** A non-negative count or length as a base-128 varint. */
    public final void writeCompactInt(int value) {
        Varint32Codec.writeVarint32(value, this);
    }

    /** A block of bytes, prefixed by its length as a varint, which readRemaining reads back. */
    public final void writeBytes(byte[] bytes) {
        Varint32Codec.writeVarint32(bytes.length, this);
        putBytes(bytes);
    }

    /** Ends writing: limit becomes the number of bytes written and position returns to 0. */
    public final void finish() {
        flip();
    }

    /** The number of bytes written, once finish() has run. */
    public final int size() {
        return readLength();
    }

    public final void copyTo(byte[] target) {
        System.arraycopy(getArray(), 0, target, 0, size());
    }

    public final byte[] toByteArray() {
        byte[] bytes = new byte[size()];
        copyTo(bytes);
        return bytes;
    }
}
