package app.core;

/**
 * The kind of client, sent as one byte in the login message.
 */
public enum ClientType {
    ANDROID((byte) 1);

    /** The kind this build is. */
    public static final ClientType CURRENT = ANDROID;

    public final byte code;

    ClientType(byte code) {
        this.code = code;
    }
}
