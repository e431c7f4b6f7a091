package app.core;

import java.util.Locale;

/**
 * Kinds of tray notification. A push names its kind in its "type" field; kinds this client does
 * not treat specially are OTHER. requestCode keeps the pending intents of local notifications of
 * different kinds apart.
 */
public enum NotificationType {
    MSG(1),
    BADGE_UPDATE(2),
    MESSENGER_REMOVE_MESSAGE(3),
    DECRYPTION_FAIL_FALLBACK(4),
    OTHER(5);

    public final int requestCode;

    NotificationType(int requestCode) {
        this.requestCode = requestCode;
    }

    public static NotificationType fromName(String typeName) {
        if (typeName != null) {
            try {
                return valueOf(typeName.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // Any other push type is shown as a plain notification.
            }
        }
        return OTHER;
    }
}
