package app.core;

/**
 * A session command that a screen command carries (screen command 155): the command's code in one
 * byte, then its argument bytes, the rest of the screen command's argument. PacketSender runs it on
 * the call session as if the gateway had sent it.
 */
public final class RemotePayload {
    public final int command;
    public final byte[] arguments;

    public RemotePayload(ByteArrayBuffer bytes) {
        this.command = bytes.readUnsignedByte();
        byte[] rest = new byte[bytes.available()];
        bytes.readFully(rest);
        this.arguments = rest;
    }
}
