/*
 * Turns the byte buffer into a wire packet: the buffer holds the payload, and type, sequence, tag
 * and flags form a header written ahead of it. writeWithPayload writes either a compressed-length
 * marker or the header from writeTo, followed by the first readLength() bytes of the backing
 * array. HeaderedPacket is handled through instanceof branches in copy() and writeTo() rather than
 * by overriding them.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class Packet extends ByteBuf implements SizedWireInput {
    public int flags;
    public boolean compressed;
    public boolean extended;
    public final int type;
    public int tag;
    /**
     * Written as the first 8 bytes of writeHeader's output and carried over by the copy
     * constructor.
     */
    public volatile long sequence = 0;

    /**
     * Counts the varint32 bytes of type at 7 bits each, then adds 8 for sequence and 4 for the
     * tag/flags word. Type 300 needs 2 bytes, giving 14; type 0 still counts one byte through the
     * do-while, giving 13. A negative type throws.
     */
    public int getEncodedSize() {
        int i2 = this.type;
        if (i2 < 0) {
            throw new IllegalArgumentException("Received a negative varint32 value " + i2);
        }
        int i3 = 0;
        do {
            i3++;
            i2 >>= 7;
        } while (i2 > 0);
        i3 += 8;
        return i3 + 4;
    }

    /**
     * The payload array has i2 zero bytes, and readLength() covers all of them.
     */
    public Packet(int i, int i2) {
        super(new byte[i2]);
        this.type = i;
    }

    /**
     * The copy gets its own array holding bytes up to the source's limit, with position 0.
     */
    public Packet(Packet packet) {
        super(copyBuffer(packet));
        this.type = packet.type;
        this.flags = packet.flags;
        this.tag = packet.tag;
        this.compressed = packet.compressed;
        this.extended = packet.extended;
        this.sequence = packet.sequence;
    }

    // Copies the first readLength() bytes of the packet's backing array.
    private static byte[] copyBuffer(Packet packet) {
        byte[] bArr = new byte[packet.readLength()];
        System.arraycopy(packet.getArray(), 0, bArr, 0, packet.readLength());
        return bArr;
    }

    public Packet copy() {
        if (!(this instanceof HeaderedPacket)) {
            return new Packet(this);
        }
        return new HeaderedPacket((HeaderedPacket) this);
    }

    public final void writeHeader(OutputStream outputStream) throws IOException {
        LongWriter.write(this.sequence, outputStream);
        // Tag occupies the upper 16 bits and flags are ORed in unmasked, so tag 2 with flags 5
        // gives 0x00020005. Flags above 16 bits would overlap the tag.
        int header = ((this.tag << 16) & -65536) | this.flags;
        outputStream.write((byte) (header >> 24));
        outputStream.write((byte) (header >> 16));
        outputStream.write((byte) (header >> 8));
        outputStream.write((byte) header);
    }

    /**
     * When z is true, a 2-byte size comes first: the encoded header size plus readLength(), cast
     * to short, so totals above 32767 wrap. The order is optional size, varint type, then either
     * the HeaderedPacket fields or nothing, and finally the sequence and tag/flags word.
     */
    public void writeTo(OutputStream outputStream, boolean z) throws IOException {
        if (!(this instanceof HeaderedPacket)) {
            if (z) {
                ShortWriter.write((short) (getEncodedSize() + readLength()), outputStream);
            }
            Varint32Codec.writeVarint32ToStream(this.type, outputStream);
            writeHeader(outputStream);
            return;
        }
        HeaderedPacket headeredPacket = (HeaderedPacket) this;
        if (z) {
            ShortWriter.write((short) (headeredPacket.getEncodedSize() + headeredPacket.readLength()), outputStream);
        }
        Varint32Codec.writeVarint32ToStream(headeredPacket.type, outputStream);
        outputStream.write((byte) (headeredPacket.sequenceId >> 24));
        outputStream.write((byte) (headeredPacket.sequenceId >> 16));
        outputStream.write((byte) (headeredPacket.sequenceId >> 8));
        outputStream.write((byte) headeredPacket.sequenceId);
        LongWriter.write(headeredPacket.timestamp, outputStream);
        LongWriter.write(-1L, outputStream);
        LongWriter.write(headeredPacket.version, outputStream);
        ShortWriter.write(headeredPacket.priority, outputStream);
        headeredPacket.writeHeader(outputStream);
    }

    public final void writeWithPayload(OutputStream outputStream, boolean z) {
        try {
            // Compressed packets skip the type and header and ignore z. Extended ones write
            // Short.MIN_VALUE and then the length as its own short; others set the high bit of a
            // single short, so length 100 becomes 0x8064.
            if (this.compressed) {
                short length = (short) readLength();
                if (this.extended) {
                    ShortWriter.write(Short.MIN_VALUE, outputStream);
                    ShortWriter.write(length, outputStream);
                } else {
                    length = (short) (length | 32768);
                    ShortWriter.write(length, outputStream);
                }
            } else {
                writeTo(outputStream, z);
            }
            outputStream.write(getArray(), 0, readLength());
        } catch (Throwable th) {
            // Passes checked IOExceptions from the stream through unchanged even though this
            // method declares none.
            throw rethrow(th);
        }
    }

    /**
     * These SizedWireInput accessors return tag for readWireType, type for readTag and flags for
     * readLengthPrefix.
     */
    @Override // X.SizedWireInput
    public final int readWireType() {
        return this.tag;
    }

    @Override // X.SizedWireInput
    public final int readTag() {
        return this.type;
    }

    @Override // X.SizedWireInput
    public final int readLengthPrefix() {
        return this.flags;
    }

    // Rethrows the given throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
