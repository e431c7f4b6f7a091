package app.core;

/**
 * Logs one step of handling an encrypted push: its outcome (Success, Failure, Retry, Invalid
 * Payload) and the reason.
 */
public final class PushEventLogger {

    public static void log(Integer encryptionType, String status, String reason, String pushNotifId) {
        EventBuilder event = new EventBuilder("push_notif_decryption");
        event.addString("encryption_type", EncryptionTypes.toName(encryptionType));
        event.addString("status", status);
        if (reason != null) {
            event.addString("reason", reason);
        }
        event.addString("pnid", pushNotifId == null ? "null" : pushNotifId);
        Analytics2.log(event);
    }
}
