package app.core;

import java.nio.charset.StandardCharsets;

/**
 * A growable big-endian byte array with one cursor: a command's argument bytes are read from it in
 * the order the gateway wrote them, and payloads are written into it and flipped for sending.
 * Strings are a two-byte UTF-8 byte count followed by the bytes, as ByteBuf writes them.
 */
public final class ByteArrayBuffer implements ByteReader {
    public byte[] buffer;
    public int position;
    public int limit;

    /** An empty buffer to write into; flip() makes what was written readable. */
    public ByteArrayBuffer() {
        this(new byte[32]);
    }

    /** Reads the given bytes from the start (or writes over them). */
    public ByteArrayBuffer(byte[] bytes) {
        this.buffer = bytes != null ? bytes : new byte[0];
        this.limit = this.buffer.length;
    }

    /** The first two bytes as a signed big-endian short (a command's component id). */
    public static short readFirstShort(byte[] bytes) {
        return (short) ((bytes[0] << 8) | (bytes[1] & 255));
    }

    /** The big-endian int at the offset, without a cursor. */
    public static int readIntAt(byte[] bytes, int offset) {
        return ((bytes[offset] & 255) << 24) | ((bytes[offset + 1] & 255) << 16)
                | ((bytes[offset + 2] & 255) << 8) | (bytes[offset + 3] & 255);
    }

    /** How many bytes are left to read. */
    public int available() {
        return limit - position;
    }

    private void need(int count) {
        if (limit - position < count) {
            throw new IllegalStateException("underflow");
        }
    }

    @Override
    public byte nextByte() {
        return readByte();
    }

    public byte readByte() {
        need(1);
        return buffer[position++];
    }

    public int readUnsignedByte() {
        return readByte() & 255;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public short readShort() {
        need(2);
        short value = (short) ((buffer[position] << 8) | (buffer[position + 1] & 255));
        position += 2;
        return value;
    }

    public int readInt() {
        need(4);
        int value = readIntAt(buffer, position);
        position += 4;
        return value;
    }

    public long readLong() {
        long high = readInt() & 0xffffffffL;
        return (high << 32) | (readInt() & 0xffffffffL);
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** A two-byte count (of resources, items or characters). */
    public short readCount() {
        return readShort();
    }

    /** A four-byte length or limit. */
    public int readLength() {
        return readInt();
    }

    /** A four-byte number. */
    public int readNumber() {
        return readInt();
    }

    public void readFully(byte[] into) {
        need(into.length);
        System.arraycopy(buffer, position, into, 0, into.length);
        position += into.length;
    }

    /** A four-byte length followed by that many bytes. */
    public byte[] readByteArray() {
        byte[] bytes = new byte[readInt()];
        readFully(bytes);
        return bytes;
    }

    /**
     * Reads one value with a codec of the session wire format (a FieldCodec), from the cursor on;
     * the cursor moves past the bytes the codec read.
     */
    public Object readWith(FieldCodec codec) {
        ByteBuf in = new ByteBuf(buffer, position, limit);
        Object value = codec.read(in);
        position = in.getPosition();
        return value;
    }

    /** A two-byte UTF-8 byte count followed by the bytes; a count of 0 reads as "". */
    public String readString() {
        int length = readShort() & 0xffff;
        if (length == 0) {
            return "";
        }
        need(length);
        String text = new String(buffer, position, length, StandardCharsets.UTF_8);
        position += length;
        return text;
    }

    /** The same string format as readString. */
    public String readUtf() {
        return readString();
    }

    public byte[] getArray() {
        return buffer;
    }

    public int getPosition() {
        return position;
    }

    /** Moves the cursor forward, as after bytes were put into getArray() directly. */
    public void skip(int count) {
        position += count;
        if (position > limit) {
            limit = position;
        }
    }

    /** Keeps room for count more bytes after the cursor. */
    public void ensureCapacity(int count) {
        if (position + count > buffer.length) {
            byte[] bigger = new byte[Math.max(buffer.length * 2, position + count)];
            System.arraycopy(buffer, 0, bigger, 0, position);
            buffer = bigger;
        }
        if (limit < position + count) {
            limit = position + count;
        }
    }

    /** Copies the bytes to the start of the array (as many as fit) and rewinds. */
    public void copyFrom(byte[] bytes) {
        int count = Math.min(bytes.length, buffer.length);
        System.arraycopy(bytes, 0, buffer, 0, count);
        position = 0;
        limit = buffer.length;
    }

    public void putByte(byte value) {
        ensureCapacity(1);
        buffer[position++] = value;
    }

    public void writeByte(int value) {
        putByte((byte) value);
    }

    public void writeBoolean(boolean value) {
        putByte((byte) (value ? 1 : 0));
    }

    public void writeShort(int value) {
        ensureCapacity(2);
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) value;
    }

    public void writeInt(int value) {
        ensureCapacity(4);
        buffer[position++] = (byte) (value >> 24);
        buffer[position++] = (byte) (value >> 16);
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) value;
    }

    public void writeLong(long value) {
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    public void writeBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    /** Writes the string as readString reads it; null writes an empty string. */
    public void writeString(String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    /** Makes what was written readable: the limit becomes the write end and the cursor 0. */
    public void flip() {
        limit = position;
        position = 0;
    }

    /** The bytes between the cursor and the limit. */
    public byte[] toByteArray() {
        byte[] bytes = new byte[limit - position];
        System.arraycopy(buffer, position, bytes, 0, bytes.length);
        return bytes;
    }
}
