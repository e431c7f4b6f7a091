package app.core;

import java.io.ByteArrayOutputStream;

/**
 * An MQTT packet to send: its fixed header and its variable header; encode gives the bytes on the
 * wire (first byte, remaining length as a varint, then the variable header).
 */
public final class MqttMessage {
    public final FixedHeader fixedHeader;
    public final Object variableHeader;

    public MqttMessage(FixedHeader fixedHeader, Object variableHeader) {
        this.fixedHeader = fixedHeader;
        this.variableHeader = variableHeader;
    }

    public byte[] encode() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (variableHeader instanceof MessageIdVariableHeader) {
            int id = ((MessageIdVariableHeader) variableHeader).messageId;
            body.write((id >> 8) & 0xFF);
            body.write(id & 0xFF);
        } else if (variableHeader != null) {
            throw new IllegalArgumentException("Unsupported variable header: " + variableHeader.getClass().getName());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(fixedHeader.firstByte());
        int remaining = body.size();
        do {
            int digit = remaining % 128;
            remaining /= 128;
            if (remaining > 0) {
                digit |= 0x80;
            }
            out.write(digit);
        } while (remaining > 0);
        byte[] bytes = body.toByteArray();
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
