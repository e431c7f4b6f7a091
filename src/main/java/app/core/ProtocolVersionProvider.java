package app.core;

/**
 * Gives the protocol version this build speaks; a test run may lower it through the system
 * property "facebook.lite.ProtocolVersion" to read records of an older gateway.
 */
public final class ProtocolVersionProvider {

    private ProtocolVersionProvider() {
    }

    public static int get() {
        return Integer.getInteger("facebook.lite.ProtocolVersion", ProtocolVersion.LATEST);
    }
}
