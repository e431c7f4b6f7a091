package app.core;

/**
 * The MQTT control packet types with the code each carries in the high nibble of its first byte.
 */
public enum MessageType {
    CONNECT(1),
    CONNACK(2),
    PUBLISH(3),
    PUBACK(4),
    PUBREC(5),
    PUBREL(6),
    PUBCOMP(7),
    SUBSCRIBE(8),
    SUBACK(9),
    UNSUBSCRIBE(10),
    UNSUBACK(11),
    PINGREQ(12),
    PINGRESP(13),
    DISCONNECT(14);

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
