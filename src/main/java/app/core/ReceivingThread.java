package app.core;

import com.facebook.litf.net.TcpGatewayConnector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads the gateway's packets off the open connection and hands each whole packet to the
 * connector's listener, in the order they arrive. A frame is read exactly as Packet.writeTo writes
 * one with its length prefix:
 * <pre>
 * u16 length   (big-endian; the bytes that follow, header and payload)
 * varint type  (base-128, low group first)
 * [type 1 only: u32 sequence id, u64 timestamp, u64 -1, u64 version, u16 priority]
 * u64 sequence, u32 (tag &lt;&lt; 16 | flags)
 * payload      (the rest of the length)
 * </pre>
 * A length word with its high bit set marks a compressed frame, as writeWithPayload writes it:
 * 0x8000 is followed by a u16 length, otherwise the low 15 bits are the length; its bytes are a
 * zlib stream holding a frame body (type, header and payload) as above, without the length word.
 * The end of the stream or a read failure ends the connection through the connector.
 */
public final class ReceivingThread extends Thread {
    public final TcpGatewayConnector connector;
    public final DataInputStream input;

    public ReceivingThread(TcpGatewayConnector connector, DataInputStream input) {
        super("Gateway Receiving Thread");
        this.connector = connector;
        this.input = input;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                Packet packet = readPacket(input);
                if (packet == null) {
                    connector.onStreamEnded(TcpGatewayConnector.REASON_SERVER_CLOSED, null);
                    return;
                }
                connector.listener.onPacket(packet);
            }
        } catch (IOException | RuntimeException e) {
            connector.onStreamEnded(TcpGatewayConnector.REASON_IO_ERROR, e);
        }
    }

    /** The next packet, or null when the stream ends cleanly between two frames. */
    public static Packet readPacket(DataInputStream in) throws IOException {
        int high = in.read();
        if (high < 0) {
            return null;
        }
        int low = in.read();
        if (low < 0) {
            throw new EOFException("Stream ended inside a frame length");
        }
        int word = (high << 8) | low;
        if ((word & 0x8000) == 0) {
            byte[] body = new byte[word];
            in.readFully(body);
            return parseFrame(body);
        }
        int length = word == 0x8000 ? in.readUnsignedShort() : word & 0x7fff;
        byte[] compressed = new byte[length];
        in.readFully(compressed);
        Packet packet = parseFrame(inflate(compressed));
        packet.compressed = true;
        packet.extended = word == 0x8000;
        return packet;
    }

    /** A frame body (type, header, payload) as a packet positioned at its payload's start. */
    public static Packet parseFrame(byte[] body) {
        ByteBuf reader = new ByteBuf(body);
        int type = Varint32Codec.readVarint32(reader);
        if (type == 1) {
            // sequence id, timestamp, the constant -1, version and priority of a HeaderedPacket
            reader.skip(4 + 8 + 8 + 8 + 2);
        }
        long sequence = reader.readInt64();
        int word = reader.readInt32();
        int payloadLength = reader.getRemaining();
        Packet packet = new Packet(type, payloadLength);
        System.arraycopy(body, reader.getPosition(), packet.buffer, 0, payloadLength);
        packet.sequence = sequence;
        packet.tag = (word >>> 16) & 0xffff;
        packet.flags = word & 0xffff;
        return packet;
    }

    private static byte[] inflate(byte[] compressed) throws IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed);
            ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 2);
            byte[] chunk = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new EOFException("Truncated compressed frame");
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new IOException("Bad compressed frame", e);
        } finally {
            inflater.end();
        }
    }
}
