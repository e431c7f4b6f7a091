package app.core;

import com.facebook.litf.net.TcpGatewayConnector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the session's packets to the open connection one at a time, in the order they were
 * queued, each as one frame with its length prefix (Packet.writeWithPayload). A packet still being
 * written to (position past 0) is finished first, so its written bytes are what goes out. A write
 * failure ends the connection through the connector; an interrupt stops the thread.
 */
public final class SendingThread extends Thread {
    public final TcpGatewayConnector connector;
    public final OutputStream output;

    public SendingThread(TcpGatewayConnector connector, OutputStream output) {
        super("Gateway Sending Thread");
        this.connector = connector;
        this.output = output;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                Packet packet = connector.listener.nextPacket();
                output.write(frame(packet));
                output.flush();
            }
        } catch (InterruptedException e) {
            // the connection is being closed
        } catch (IOException | RuntimeException e) {
            connector.onStreamEnded(TcpGatewayConnector.REASON_IO_ERROR, e);
        }
    }

    /** The packet's bytes on the wire, length prefix included. */
    public static byte[] frame(Packet packet) {
        if (packet.position > 0) {
            packet.flip();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(packet.readLength() + 32);
        packet.writeWithPayload(bytes, true);
        return bytes.toByteArray();
    }
}
