package app.core;

/**
 * The login message, the first packet a client sends on a new connection. It opens with the
 * client's version code and its stored client id (-1 before the server has assigned one); the
 * device and session fields follow.
 */
public final class LoginPacket extends PacketWriter {
    public static final int TYPE = 0;

    public final int versionCode;
    public final long clientId;

    public LoginPacket(int versionCode, long clientId) {
        super(TYPE);
        this.versionCode = versionCode;
        this.clientId = clientId;
        writeInt(versionCode);
        writeLong(clientId);
    }
}
