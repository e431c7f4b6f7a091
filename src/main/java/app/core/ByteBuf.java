/*
 * Implements a growable big-endian byte buffer in which reads and writes share a single position
 * cursor, bounded by limit. Each write first calls ensureCapacity, which enlarges the backing
 * array when it is too short and raises limit to the new length. The usual order is write, then
 * flip() to read back what was written, and reset() to reopen the whole window. The subclasses are
 * handled by instanceof checks: EmptyByteBuf writes without ever growing, and SlicedByteBuf
 * rejects flip, getArray, readLength and readAll. Strings use either a varint32 length plus one
 * (nullable) or an unsigned 2-byte length.
 */
package app.core;

import java.io.DataOutput;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ByteBuf implements WireInput, DataOutput {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final ByteBuf EMPTY_BUFFER = new EmptyByteBuf(EMPTY_BYTES);
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * This is the backing array. Growth replaces it, so a reference held from getArray() may go
     * stale after a write.
     */
    public byte[] buffer;
    /**
     * The end of the readable/writable window. It equals the array length after construction or
     * growth, and position after flip().
     */
    public int limit;
    public int position = 0;

    /**
     * Reads a big-endian int from four bytes at i. The low half is masked to 16 bits so that sign
     * extension of byte i+2 cannot reach the high half. For bytes 00 01 FF FE, the high half is
     * 1<<16 = 65536 and the low half is 0xFFFE = 65534, giving 131070.
     */
    public static int readIntAt(byte[] bArr, int i) {
        return (((bArr[i + 2] << 8) | (bArr[i + 3] & 255)) & 65535) | (((bArr[i] << 8) | (bArr[i + 1] & 255)) << 16);
    }

    /**
     * Decodes i bytes as UTF-8, and a length of 0 returns "" without reading. A ByteBuf is decoded
     * straight from its backing array and then advanced; any other WireInput is first copied into
     * a temporary array. UTF-8 is always supported by the Java platform, so the encoding catch
     * cannot fire.
     */
    public static String readStringOfLength(WireInput wireInput, int i) {
        byte[] bArr;
        String str;
        if (i == 0) {
            return "";
        }
        if (wireInput instanceof ByteBuf) {
            ByteBuf byteBuf = (ByteBuf) wireInput;
            // A string cut short is an underflow, as for every other read of this buffer.
            if (byteBuf.limit - byteBuf.position < i) {
                throw new IllegalStateException("underflow");
            }
            try {
                str = new String(byteBuf.buffer, byteBuf.position, i, UTF8.name());
                byteBuf.skip(i);
                return str;
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("This should never happen.", e);
            }
        } else {
            bArr = new byte[i];
            wireInput.readBytesInto(bArr);
            try {
                str = new String(bArr, 0, i, UTF8.name());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("This should never happen.", e);
            }
        }
        return str;
    }

    /**
     * Big-endian short from the first two bytes: {0x01, 0x02} gives 258.
     */
    public static short readShortAt(byte[] bArr) {
        return (short) ((bArr[1] & 255) | (bArr[0] << 8));
    }

    /**
     * A plain buffer reopens the whole array. A sliced buffer returns only to its own window, from
     * sliceOffset to sliceOffset + sliceLength.
     */
    public void reset() {
        if (!(this instanceof SlicedByteBuf)) {
            this.position = 0;
            this.limit = this.buffer.length;
            return;
        }
        SlicedByteBuf slicedByteBuf = (SlicedByteBuf) this;
        int i = slicedByteBuf.sliceOffset;
        this.position = i;
        this.limit = i + slicedByteBuf.sliceLength;
    }

    /**
     * Turns written data into readable data. After 6 bytes are written, position 6 becomes limit 6
     * and position becomes 0.
     */
    public void flip() {
        if (!(this instanceof SlicedByteBuf)) {
            this.limit = this.position;
            this.position = 0;
            return;
        }
        throw new RuntimeException("SlicedByteBuffer doesn't support this");
    }

    /**
     * Growth happens only when the array itself is too short. If limit has been lowered below the
     * array length (by flip or the three-argument constructor), a write at limit still throws
     * overflow. EmptyByteBuf never grows and accepts only what fits before its limit.
     */
    public void putByte(byte b) {
        int i2;
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(1);
            int i3 = this.limit;
            i2 = this.position;
            if (i3 - i2 >= 1) {
                this.buffer[i2] = b;
                this.position = i2 + 1;
                return;
            }
        } else {
            EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
            int i4 = emptyByteBuf.limit;
            i2 = emptyByteBuf.position;
            if (i4 - i2 >= 1) {
                emptyByteBuf.buffer[i2] = b;
                emptyByteBuf.position = i2 + 1;
                return;
            }
        }
        throw new IllegalStateException("overflow");
    }

    /**
     * Writes the most significant byte first: 0x01020304 is stored as 01 02 03 04.
     */
    public void putInt(int i) {
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(4);
            int i3 = this.limit;
            int i4 = this.position;
            if (i3 - i4 >= 4) {
                byte[] bArr = this.buffer;
                bArr[i4] = (byte) (i >> 24);
                bArr[i4 + 1] = (byte) (i >> 16);
                bArr[i4 + 2] = (byte) (i >> 8);
                bArr[i4 + 3] = (byte) i;
                this.position = i4 + 4;
                return;
            }
        } else {
            EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
            int i5 = emptyByteBuf.limit;
            int i6 = emptyByteBuf.position;
            if (i5 - i6 >= 4) {
                byte[] bArr2 = emptyByteBuf.buffer;
                bArr2[i6] = (byte) (i >> 24);
                bArr2[i6 + 1] = (byte) (i >> 16);
                bArr2[i6 + 2] = (byte) (i >> 8);
                bArr2[i6 + 3] = (byte) i;
                emptyByteBuf.position = i6 + 4;
                return;
            }
        }
        throw new IllegalStateException("overflow");
    }

    /**
     * On a plain buffer, a target past the array end grows the array and raises limit, so the seek
     * succeeds. A target inside the array but past a lowered limit makes seek throw
     * IllegalArgumentException. A negative i moves the cursor back, and going below 0 also throws.
     */
    public void skip(int i) {
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(i);
            seek(this.position + i);
            return;
        }
        EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
        emptyByteBuf.seek(emptyByteBuf.position + i);
    }

    /**
     * Grows to the larger of the needed size and 1.75 times the current length, so repeated small
     * writes do not reallocate every time. For example, length 20, position 18 and need 4 give 22
     * > 20, so the new length is max(22, 35) = 35. The whole old array is copied, and limit is
     * reset to the new length, discarding any lowered limit.
     */
    public final void ensureCapacity(int i) {
        int i2 = this.position + i;
        byte[] bArr = this.buffer;
        if (i2 > bArr.length) {
            byte[] bArr2 = new byte[Math.max(i2, (bArr.length * 175) / 100)];
            System.arraycopy(this.buffer, 0, bArr2, 0, bArr.length);
            this.buffer = bArr2;
            this.limit = bArr2.length;
        }
    }

    /**
     * Accepts 0 to 255. The value 200 is stored as the byte -56 and read back as 200 by
     * readShortField.
     */
    public final void writeUnsignedByte(int i) {
        if (i >= 0 && i <= 255) {
            putByte((byte) i);
            return;
        }
        throw new IllegalArgumentException("Out of range: " + i);
    }

    /**
     * Accepts 0 to 65535, written as two big-endian bytes. readIntField reads the value back
     * unsigned.
     */
    public final void writeUnsignedShort(int i) {
        if (i >= 0 && i <= 65535) {
            putShort((short) i);
            return;
        }
        throw new IllegalArgumentException("Out of range: " + i);
    }

    /**
     * Eight bytes, most significant first. readInt64 is the matching reader.
     */
    public void putLong(long j) {
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(8);
            int i2 = this.limit;
            int i3 = this.position;
            if (i2 - i3 >= 8) {
                int i4 = i3 + 1;
                byte[] bArr = this.buffer;
                bArr[i3] = (byte) ((int) (j >> 56));
                int i5 = i4 + 1;
                bArr[i4] = (byte) ((int) (j >> 48));
                int i6 = i5 + 1;
                bArr[i5] = (byte) ((int) (j >> 40));
                int i7 = i6 + 1;
                bArr[i6] = (byte) ((int) (j >> 32));
                int i8 = i7 + 1;
                bArr[i7] = (byte) ((int) (j >> 24));
                int i9 = i8 + 1;
                bArr[i8] = (byte) ((int) (j >> 16));
                bArr[i9] = (byte) ((int) (j >> 8));
                bArr[i9 + 1] = (byte) ((int) j);
                this.position = i9 + 2;
                return;
            }
        } else {
            EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
            int i10 = emptyByteBuf.limit;
            int i11 = emptyByteBuf.position;
            if (i10 - i11 >= 8) {
                int i12 = i11 + 1;
                byte[] bArr2 = emptyByteBuf.buffer;
                bArr2[i11] = (byte) ((int) (j >> 56));
                int i13 = i12 + 1;
                bArr2[i12] = (byte) ((int) (j >> 48));
                int i14 = i13 + 1;
                bArr2[i13] = (byte) ((int) (j >> 40));
                int i15 = i14 + 1;
                bArr2[i14] = (byte) ((int) (j >> 32));
                int i16 = i15 + 1;
                bArr2[i15] = (byte) ((int) (j >> 24));
                int i17 = i16 + 1;
                bArr2[i16] = (byte) ((int) (j >> 16));
                bArr2[i17] = (byte) ((int) (j >> 8));
                bArr2[i17 + 1] = (byte) ((int) j);
                emptyByteBuf.position = i17 + 2;
                return;
            }
        }
        throw new IllegalStateException("overflow");
    }

    /**
     * Copies everything remaining in the source and advances the source to its end.
     */
    public final void writeBuffer(WireInput wireInput) {
        writeBufferPart(wireInput, wireInput.getRemaining());
    }

    /**
     * Asking for more than the source holds copies only what is there. A ByteBuf source is copied
     * directly from its backing array and then skipped; other sources go through a temporary
     * array.
     */
    public final void writeBufferPart(WireInput wireInput, int i) {
        int min = Math.min(i, wireInput.getRemaining());
        if (wireInput instanceof ByteBuf) {
            ByteBuf byteBuf = (ByteBuf) wireInput;
            putBytesRange(byteBuf.buffer, byteBuf.position, min);
            byteBuf.skip(min);
            return;
        }
        byte[] bArr = new byte[min];
        wireInput.readBytesInto(bArr);
        putBytes(bArr);
    }

    /**
     * The varint32 prefix is the byte count plus one, so null (0) and "" (1) stay distinct. For
     * example, "hé" is 3 UTF-8 bytes and is written as prefix 4 followed by those 3 bytes.
     * readStringValue reverses this.
     */
    public final void writeNullableString(String str) {
        if (str == null) {
            Varint32Codec.writeVarint32(0, this);
        } else if (str.length() == 0) {
            Varint32Codec.writeVarint32(1, this);
        } else {
            try {
                byte[] bytes = str.getBytes(UTF8.name());
                Varint32Codec.writeVarint32(bytes.length + 1, this);
                putBytes(bytes);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("This should never happen.", e);
            }
        }
    }

    /**
     * Uses an unsigned 2-byte byte-count prefix, so null and "" are both written as 0 and
     * readStringField returns both as "". More than 65535 UTF-8 bytes throws in writeUnsignedShort
     * before anything is written.
     */
    public final void writeString(String str) {
        if (str == null || str.length() == 0) {
            putShort((short) 0);
            return;
        }
        try {
            byte[] bytes = str.getBytes(UTF8.name());
            writeUnsignedShort(bytes.length);
            putBytes(bytes);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("This should never happen.", e);
        }
    }

    /**
     * High byte first: 0x0102 is stored as 01 02.
     */
    public void putShort(short s) {
        int i2;
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(2);
            int i3 = this.limit;
            i2 = this.position;
            if (i3 - i2 >= 2) {
                byte[] bArr = this.buffer;
                bArr[i2] = (byte) (s >> 8);
                bArr[i2 + 1] = (byte) s;
                this.position = i2 + 2;
                return;
            }
        } else {
            EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
            int i4 = emptyByteBuf.limit;
            i2 = emptyByteBuf.position;
            if (i4 - i2 >= 2) {
                emptyByteBuf.buffer[i2] = (byte) (s >> 8);
                emptyByteBuf.buffer[i2 + 1] = (byte) s;
                emptyByteBuf.position = i2 + 2;
                return;
            }
        }
        throw new IllegalStateException("overflow");
    }

    public final void putBytes(byte[] bArr) {
        putBytesRange(bArr, 0, bArr.length);
    }

    /**
     * Copies i2 bytes starting at bArr[i]. Advancing through skip after the capacity check means
     * the seek target is already within limit.
     */
    public void putBytesRange(byte[] bArr, int i, int i2) {
        int i3;
        if (!(this instanceof EmptyByteBuf)) {
            ensureCapacity(i2);
            int i4 = this.limit;
            i3 = this.position;
            if (i4 - i3 >= i2) {
                System.arraycopy(bArr, i, this.buffer, i3, i2);
                skip(i2);
                return;
            }
        } else {
            EmptyByteBuf emptyByteBuf = (EmptyByteBuf) this;
            int i5 = emptyByteBuf.limit;
            i3 = emptyByteBuf.position;
            if (i5 - i3 >= i2) {
                System.arraycopy(bArr, i, emptyByteBuf.buffer, i3, i2);
                emptyByteBuf.skip(i2);
                return;
            }
        }
        throw new IllegalStateException("overflow");
    }

    /**
     * Returns the live backing array, not a copy. It may be longer than the data written, and
     * growth replaces it.
     */
    public byte[] getArray() {
        if (!(this instanceof SlicedByteBuf)) {
            return this.buffer;
        }
        throw new RuntimeException("SlicedByteBuffer doesn't support this");
    }

    @Override // X.WireInput
    public final WireInput slice() {
        return new SlicedByteBuf(this.buffer, this.position, getRemaining() + this.position);
    }

    @Override // X.WireInput
    public final void readBytesInto(byte[] bArr) {
        readBytesRange(bArr, 0, bArr.length);
    }

    /**
     * When fewer than i2 bytes remain, nothing is copied and position is unchanged.
     */
    @Override // X.WireInput
    public final void readBytesRange(byte[] bArr, int i, int i2) {
        int i3 = this.limit;
        int i4 = this.position;
        if (i3 - i4 >= i2) {
            System.arraycopy(this.buffer, i4, bArr, i, i2);
            skip(i2);
            return;
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final boolean hasMore() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 1) {
            byte[] bArr = this.buffer;
            this.position = i2 + 1;
            return bArr[i2] != 0;
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final byte[] readRemaining() {
        int readVarint32 = Varint32Codec.readVarint32(this);
        byte[] bArr = new byte[readVarint32];
        readBytesInto(bArr);
        return bArr;
    }

    @Override // X.WireInput
    public final byte readByteValue() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 1) {
            byte[] bArr = this.buffer;
            this.position = i2 + 1;
            return bArr[i2];
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.ByteReader
    public final byte nextByte() {
        return readByteValue();
    }

    @Override // X.WireInput
    public final double readDoubleValue() {
        return Double.longBitsToDouble(readInt64());
    }

    @Override // X.WireInput
    public final float readFloatValue() {
        return Float.intBitsToFloat(readInt32());
    }

    @Override // X.WireInput
    public final int readInt32() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 4) {
            byte[] bArr = this.buffer;
            this.position = i2 + 4;
            return (bArr[i2] << 24) | ((bArr[i2 + 1] & 255) << 16) | ((bArr[i2 + 2] & 255) << 8) | (bArr[i2 + 3] & 255);
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final long readInt64() {
        if (this.limit - this.position >= 8) {
            return ((long) readInt32() << 32) | (readInt32() & 0xffffffffL);
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final String readStringValue() {
        int readTagCount = readTagCount();
        if (readTagCount == 0) {
            return null;
        }
        return readStringOfLength(this, readTagCount - 1);
    }

    @Override // X.WireInput
    public final short readShortValue() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 2) {
            byte[] bArr = this.buffer;
            this.position = i2 + 1;
            byte b = bArr[i2];
            this.position = i2 + 2;
            return (short) ((bArr[i2 + 1] & 255) | (b << 8));
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final int readIntValue() {
        return VarIntCodec.readVarint(this);
    }

    @Override // X.WireInput
    public final String readStringField() {
        return readStringOfLength(this, readIntField());
    }

    @Override // X.WireInput
    public final short readShortField() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 1) {
            byte[] bArr = this.buffer;
            this.position = i2 + 1;
            return (short) (bArr[i2] & 255);
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final int readIntField() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 2) {
            byte[] bArr = this.buffer;
            this.position = i2 + 1;
            byte b = bArr[i2];
            this.position = i2 + 2;
            return ((bArr[i2 + 1] & 255) | (b << 8)) & 65535;
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final int readTagCount() {
        return Varint32Codec.readVarint32(this);
    }

    @Override // X.WireInput
    public int readLength() {
        if (!(this instanceof SlicedByteBuf)) {
            return this.limit;
        }
        throw new RuntimeException("SlicedByteBuffer doesn't support this");
    }

    @Override // X.WireInput
    public final int readOffset() {
        int i = this.limit;
        int i2 = this.position;
        if (i - i2 >= 4) {
            byte[] bArr = this.buffer;
            return (bArr[i2] << 24) | ((bArr[i2 + 1] & 255) << 16) | ((bArr[i2 + 2] & 255) << 8) | (bArr[i2 + 3] & 255);
        }
        throw new IllegalStateException("underflow");
    }

    @Override // X.WireInput
    public final int getPosition() {
        return this.position;
    }

    @Override // X.WireInput
    public final void seek(int i) {
        if (i < 0 || i > this.limit) {
            throw new IllegalArgumentException("Illegal position");
        }
        this.position = i;
    }

    @Override // X.WireInput
    public final int getRemaining() {
        return this.limit - this.position;
    }

    @Override // X.WireInput
    public byte[] readAll() {
        if (!(this instanceof SlicedByteBuf)) {
            int remaining = getRemaining();
            byte[] bArr = new byte[remaining];
            System.arraycopy(this.buffer, this.position, bArr, 0, remaining);
            return bArr;
        }
        throw new RuntimeException("SlicedByteBuffer doesn't support this");
    }

    @Override // java.io.DataInput
    public final boolean readBoolean() {
        return hasMore();
    }

    @Override // java.io.DataInput
    public final byte readByte() {
        return readByteValue();
    }

    @Override // java.io.DataInput
    public final char readChar() {
        return (char) readShortValue();
    }

    @Override // java.io.DataInput
    public final double readDouble() {
        return readDoubleValue();
    }

    @Override // java.io.DataInput
    public final float readFloat() {
        return readFloatValue();
    }

    @Override // java.io.DataInput
    public final void readFully(byte[] bArr) throws EOFException {
        readFully(bArr, 0, bArr.length);
    }

    @Override // java.io.DataInput
    public final void readFully(byte[] bArr, int i, int i2) throws EOFException {
        try {
            readBytesRange(bArr, i, i2);
        } catch (IllegalStateException e) {
            throw new EOFException(e.getMessage());
        }
    }

    @Override // java.io.DataInput
    public final int readInt() {
        return readInt32();
    }

    @Override // java.io.DataInput
    public final String readLine() {
        // readLine, readUTF, writeBytes, writeChars and writeUTF all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override // java.io.DataInput
    public final long readLong() {
        return readInt64();
    }

    @Override // java.io.DataInput
    public final short readShort() {
        return readShortValue();
    }

    @Override // java.io.DataInput
    public final String readUTF() {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.DataInput
    public final int readUnsignedByte() {
        return readShortField();
    }

    @Override // java.io.DataInput
    public final int readUnsignedShort() {
        return readIntField();
    }

    @Override // java.io.DataInput
    public final int skipBytes(int i) {
        skip(i);
        return i;
    }

    @Override // java.io.DataOutput
    public final void write(int i) {
        putByte((byte) (i & 255));
    }

    @Override // java.io.DataOutput
    public final void write(byte[] bArr) {
        putBytes(bArr);
    }

    @Override // java.io.DataOutput
    public final void write(byte[] bArr, int i, int i2) {
        putBytesRange(bArr, i, i2);
    }

    @Override // java.io.DataOutput
    public final void writeBoolean(boolean z) {
        putByte(z ? (byte) 1 : 0);
    }

    @Override // java.io.DataOutput
    public final void writeByte(int i) {
        putByte((byte) (i & 255));
    }

    @Override // java.io.DataOutput
    public final void writeBytes(String str) {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.DataOutput
    public final void writeChar(int i) {
        putShort((short) i);
    }

    @Override // java.io.DataOutput
    public final void writeChars(String str) {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.DataOutput
    public final void writeDouble(double d) {
        putLong(Double.doubleToLongBits(d));
    }

    @Override // java.io.DataOutput
    public final void writeFloat(float f) {
        putInt(Float.floatToIntBits(f));
    }

    @Override // java.io.DataOutput
    public final void writeInt(int i) {
        putInt(i);
    }

    @Override // java.io.DataOutput
    public final void writeLong(long j) {
        putLong(j);
    }

    @Override // java.io.DataOutput
    public final void writeShort(int i) {
        putShort((short) i);
    }

    @Override // java.io.DataOutput
    public final void writeUTF(String str) {
        throw new UnsupportedOperationException();
    }

    /**
     * Wraps the given array itself with position 0 and limit equal to its length, so the whole
     * array counts as readable.
     */
    public ByteBuf(byte[] bArr) {
        this.buffer = bArr;
        this.limit = bArr.length;
    }

    /**
     * Starts with a 20-byte array, which writes grow as needed.
     */
    public ByteBuf() {
        this(new byte[20]);
    }

    /**
     * The third argument is the limit, not a length: (arr, 4, 10) exposes bytes 4 to 9.
     */
    public ByteBuf(byte[] bArr, int i, int i2) {
        this.buffer = bArr;
        this.limit = i2;
        this.position = i;
    }
}
