package app.core;

/**
 * The fixed header of an MQTT packet: its type, the duplicate flag, the QoS level and the retain
 * flag, written as the packet's first byte.
 */
public final class FixedHeader {
    public final MessageType type;
    public final boolean duplicate;
    public final int qos;
    public final boolean retain;

    public FixedHeader(MessageType type) {
        this(type, false, 0, false);
    }

    public FixedHeader(MessageType type, boolean duplicate, int qos, boolean retain) {
        this.type = type;
        this.duplicate = duplicate;
        this.qos = qos;
        this.retain = retain;
    }

    /** The first byte of the packet. */
    public int firstByte() {
        return (type.code << 4) | (duplicate ? 0x08 : 0) | ((qos & 3) << 1) | (retain ? 1 : 0);
    }
}
