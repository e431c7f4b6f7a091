package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The push client over one MQTT connection: its connection state (ActionType.TWELVE while
 * connected), the last failure, and the handler that crashes it on an unexpected error.
 */
public final class MqttClient {
    public volatile MqttConnection connection;
    public volatile Integer connectionState = ActionType.UNSET;
    public volatile Integer lastErrorKind;
    public volatile Integer lastErrorOperation;
    public volatile Throwable lastError;
    /** Takes the errors that escape the client's tasks. */
    public final ExceptionHandler exceptionHandler = new ExceptionHandler();

    /** Crashes the client with an escaped error, which becomes its last one. */
    public final class ExceptionHandler {
        public void handle(Throwable th) {
            crash(MqttClient.this, null, null, th);
        }
    }

    /** The client is connected over out: acknowledgements are written there. */
    public void connected(OutputStream out) {
        connection = new MqttConnection(new ConnectionCallbacks(this), out);
        connectionState = ActionType.TWELVE;
    }

    /** Sends a PUBACK for messageId on the given executor. */
    public void acknowledge(java.util.concurrent.Executor executor, int messageId) {
        executor.execute(new MqttPubAckTask(this, messageId));
    }

    /** Ends the client after an error it could not handle: it is disconnected and its stream closed. */
    public static void crash(MqttClient client, Integer kind, Integer operation, Throwable error) {
        client.lastErrorKind = kind;
        client.lastErrorOperation = operation;
        client.lastError = error;
        client.connectionState = ActionType.UNSET;
        MqttConnection connection = client.connection;
        client.connection = null;
        if (connection != null) {
            try {
                connection.outputStream.close();
            } catch (IOException ignored) {
                // The stream is being dropped; a failure to close it changes nothing.
            }
        }
    }
}
