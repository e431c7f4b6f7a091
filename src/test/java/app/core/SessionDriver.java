package app.core;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Feeds gateway commands to the call session the app built, on the session's own thread, and
 * spells command arguments in hex the way the session's readers take them.
 */
final class SessionDriver {
    private SessionDriver() {
    }

    /** The call session, once the launched app has built it. */
    static SessionController session() {
        GatewayHarness.awaitTrue("the call session", () -> AppContext.instance.callSession != null);
        return (SessionController) AppContext.instance.callSession;
    }

    /** Runs command on the session's thread as a gateway command; whether the session handled it. */
    static boolean command(int command, String hexArgs) {
        SessionController session = session();
        byte[] args = unhex(hexArgs);
        AtomicReference<Boolean> handled = new AtomicReference<>();
        session.getExecutor().execute(() -> handled.set(session.handleCommand(command, new ByteBuf(args), false, 0)));
        GatewayHarness.awaitTrue("command " + command, () -> handled.get() != null);
        return handled.get();
    }

    /** The payload line the stand-in prints after the packet line at packetLine, once printed. */
    static String payload(GatewayHarness gateway, int packetLine) {
        return gateway.line(gateway.await(packetLine + 1, "  payload "));
    }

    /** A string as readStringField reads it: a 2-byte length, then the UTF-8 bytes. */
    static String str16(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return String.format("%04x", b.length) + hex(b);
    }

    /** A string as readStringValue reads it: a one-byte varint of the length plus one, then the bytes. */
    static String strv(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return String.format("%02x", b.length + 1) + hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] unhex(String text) {
        String digits = text.replaceAll("\\s+", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
