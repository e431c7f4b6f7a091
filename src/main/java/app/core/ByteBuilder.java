package app.core;

/**
 * A packet being built for sending: MessageFactory makes one per message type, and the code
 * writes its fields with the buffer's write and put methods.
 */
public final class ByteBuilder extends Packet {
    public ByteBuilder(int type, int capacity) {
        super(type, capacity);
    }

    /** Appends the readable bytes of the buffer as the message's payload. */
    public void setPayload(ByteArrayBuffer data) {
        putBytes(data.toByteArray());
    }
}
