/*
 * Runnable that sends an MQTT PUBACK for one message id over the client's current connection.
 * While holding the connection's lock, it sends only if the owner's connection state equals
 * ActionType.TWELVE. It builds the message from a PUBACK fixed header and a message-id variable
 * header and writes it to the connection's output stream.
 */
package app.core;

public final class MqttPubAckTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.rti.mqtt.protocol.MqttClient$9";
    public final MqttClient client;
    public final int messageId;

    public MqttPubAckTask(MqttClient client, int messageId) {
        this.client = client;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        try {
            MqttConnection connection = this.client.connection;
            int id = this.messageId;
            try {
                // Locking the connection keeps the state check and the write together, with no
                // other holder of that lock in between.
                synchronized (connection) {
                    ConnectionCallbacks callbacks = connection.callbacks;
                    Integer requiredState = ActionType.TWELVE;
                    // the acknowledgement is only sent in the required connection state
                    if (callbacks.owner.connectionState.equals(requiredState)) {
                        FixedHeader fixedHeader = new FixedHeader(MessageType.PUBACK);
                        MessageIdVariableHeader variableHeader = new MessageIdVariableHeader(id);
                        MqttMessage message = new MqttMessage(fixedHeader, variableHeader);
                        MqttConnection.sendMessage(connection, connection.outputStream, message);
                    }
                    return;
                }
            } catch (Throwable th) {
                // Send failures are classified and reported through the connection callbacks with
                // type TWENTY_THREE.
                connection.callbacks.onError(ErrorClassifier.classify(th), ActionType.TWENTY_THREE, th);
                th.getMessage();
            }
        } catch (Throwable th) {
            // Anything thrown outside the inner handler, including from that handler itself, goes
            // to the client's exception handler and then to crash.
            this.client.exceptionHandler.handle(th);
            MqttClient.crash(this.client, ErrorClassifier.classify(th), ActionType.TWENTY_THREE, th);
        }
    }
}
