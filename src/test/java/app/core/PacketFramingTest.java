package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;

/** The frame and codec rules the gateway connection rests on (SendingThread, ReceivingThread, ByteBuf). */
public class PacketFramingTest {
    private static Packet packet(int type, int tag, int flags, long sequence, byte... payload) {
        Packet packet = new Packet(type, payload.length);
        System.arraycopy(payload, 0, packet.buffer, 0, payload.length);
        packet.tag = tag;
        packet.flags = flags;
        packet.sequence = sequence;
        return packet;
    }

    private static DataInputStream stream(byte[]... parts) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part);
        }
        return new DataInputStream(new ByteArrayInputStream(all.toByteArray()));
    }

    private static byte[] payload(Packet packet) {
        return Arrays.copyOfRange(packet.buffer, packet.position, packet.limit);
    }

    @Test
    public void framesWrittenBySendingThreadReadBackInOrder() throws IOException {
        Packet small = packet(12, 5, 7, 9L, (byte) 1, (byte) 2, (byte) 3);
        Packet empty = packet(0, 0, 0, 0L);
        Packet wideType = packet(300, 0xffff, 0xffff, -1L, (byte) 0x7f);
        byte[] first = SendingThread.frame(small);
        // u16 length, then varint type, u64 sequence, u32 tag/flags and the payload
        assertArrayEquals(new byte[] {0, 16, 12, 0, 0, 0, 0, 0, 0, 0, 9, 0, 5, 0, 7, 1, 2, 3}, first);
        byte[] wide = SendingThread.frame(wideType);
        assertEquals((byte) 0xac, wide[2]);
        assertEquals(2, wide[3]);
        DataInputStream in = stream(first, SendingThread.frame(empty), wide);
        Packet a = ReceivingThread.readPacket(in);
        Packet b = ReceivingThread.readPacket(in);
        Packet c = ReceivingThread.readPacket(in);
        assertEquals(12, a.type);
        assertEquals(9L, a.sequence);
        assertEquals(5, a.tag);
        assertEquals(7, a.flags);
        assertArrayEquals(new byte[] {1, 2, 3}, payload(a));
        assertEquals(0, b.type);
        assertEquals(0, payload(b).length);
        assertEquals(300, c.type);
        assertEquals(-1L, c.sequence);
        assertEquals(0xffff, c.tag);
        assertEquals(0xffff, c.flags);
        assertArrayEquals(new byte[] {0x7f}, payload(c));
        assertNull("a clean end between frames", ReceivingThread.readPacket(in));
    }

    @Test
    public void headeredPacketCarriesItsThirtyHeaderBytes() throws IOException {
        HeaderedPacket headered = new HeaderedPacket(42, 1234L);
        headered.putByte((byte) 9);
        byte[] frame = SendingThread.frame(headered);
        assertEquals(frame.length - 2, ((frame[0] & 0xff) << 8) | (frame[1] & 0xff));
        assertEquals(2 + 1 + 30 + 12 + 1, frame.length);
        Packet read = ReceivingThread.readPacket(stream(frame));
        assertEquals(1, read.type);
        assertArrayEquals(new byte[] {9}, payload(read));
    }

    @Test
    public void compressedFramesAreInflatedAndTruncatedStreamsFail() throws IOException {
        byte[] plain = SendingThread.frame(packet(12, 1, 2, 3L, (byte) 0xaa, (byte) 0xbb));
        byte[] body = Arrays.copyOfRange(plain, 2, plain.length);
        Deflater deflater = new Deflater();
        deflater.setInput(body);
        deflater.finish();
        byte[] zipped = new byte[100];
        int n = deflater.deflate(zipped);
        deflater.end();
        byte[] shortForm = new byte[2 + n];
        shortForm[0] = (byte) (0x80 | (n >> 8));
        shortForm[1] = (byte) n;
        System.arraycopy(zipped, 0, shortForm, 2, n);
        byte[] longForm = new byte[4 + n];
        longForm[0] = (byte) 0x80;
        longForm[3] = (byte) n;
        System.arraycopy(zipped, 0, longForm, 4, n);
        Packet a = ReceivingThread.readPacket(stream(shortForm));
        Packet b = ReceivingThread.readPacket(stream(longForm));
        assertTrue(a.compressed && !a.extended && b.compressed && b.extended);
        assertEquals(12, b.type);
        assertEquals(1, b.tag);
        assertArrayEquals(new byte[] {(byte) 0xaa, (byte) 0xbb}, payload(a));

        byte[] frame = SendingThread.frame(packet(12, 0, 0, 0L, (byte) 1));
        for (int cut : new int[] {1, 5, frame.length - 1}) {
            try {
                ReceivingThread.readPacket(stream(Arrays.copyOf(frame, cut)));
                fail("a stream cut at " + cut + " must fail");
            } catch (EOFException expected) {
                // the frame ends early
            }
        }
        try {
            ReceivingThread.readPacket(stream(Arrays.copyOf(shortForm, shortForm.length - 3)));
            fail("a truncated compressed frame must fail");
        } catch (EOFException expected) {
            // the zlib stream ends early
        }
    }

    @Test
    public void fixedWidthReadsAndVarints() {
        ByteBuf fixed = new ByteBuf(new byte[] {0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, (byte) 0x80, 0x01, 0x05});
        assertEquals("readInt32 reads 4 big-endian bytes", 256, fixed.readInt32());
        assertEquals("readInt64 reads 8 big-endian bytes", 2L, fixed.readInt64());
        assertEquals("readTagCount reads a base-128 varint", 128, fixed.readTagCount());
        assertEquals(5, fixed.readTagCount());

        ByteBuf out = new ByteBuf();
        Varint32Codec.writeVarint32(300, out);
        Varint32Codec.writeVarint32(Integer.MAX_VALUE, out);
        out.flip();
        assertEquals(300, Varint32Codec.readVarint32(out));
        assertEquals(Integer.MAX_VALUE, Varint32Codec.readVarint32(out));
        try {
            Varint32Codec.writeVarint32(-1, out);
            fail("negative varint");
        } catch (IllegalArgumentException expected) {
            // only non-negative values are written
        }
        try {
            Varint32Codec.readVarint32(new ByteBuf(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x08}));
            fail("a fifth byte over 7 overflows");
        } catch (IllegalStateException expected) {
            // malformed varint32
        }
    }
}
