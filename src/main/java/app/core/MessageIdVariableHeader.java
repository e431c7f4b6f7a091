package app.core;

/**
 * The variable header of the MQTT packets that carry only a message id (PUBACK and the like).
 */
public final class MessageIdVariableHeader {
    public final int messageId;

    public MessageIdVariableHeader(int messageId) {
        if (messageId < 0 || messageId > 0xFFFF) {
            throw new IllegalArgumentException("messageId out of range: " + messageId);
        }
        this.messageId = messageId;
    }
}
