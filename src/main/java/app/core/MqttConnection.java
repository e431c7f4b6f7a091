package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One push connection's outgoing side: the stream packets are written to and the callbacks its
 * failures go to.
 */
public final class MqttConnection {
    public final ConnectionCallbacks callbacks;
    public final OutputStream outputStream;

    public MqttConnection(ConnectionCallbacks callbacks, OutputStream outputStream) {
        this.callbacks = callbacks;
        this.outputStream = outputStream;
    }

    /** Writes message to out and flushes it; callers hold the connection's lock. */
    public static void sendMessage(MqttConnection connection, OutputStream out, MqttMessage message) throws IOException {
        out.write(message.encode());
        out.flush();
    }
}
