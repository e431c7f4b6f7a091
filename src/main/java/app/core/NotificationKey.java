package app.core;

/**
 * Tag and id a tray notification is posted under; a later one with the same pair replaces it.
 */
public final class NotificationKey {
    public final String tag;
    public final int trayId;

    public NotificationKey(String tag, int trayId) {
        this.tag = tag;
        this.trayId = trayId;
    }
}
