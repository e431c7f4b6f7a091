package app.core;

import android.os.Build;

/**
 * Tells whether notifications must name a channel: from Android 8 (API 26) on, for an app that
 * targets it, a notification without a channel is not shown.
 */
public final class ChannelSupport {

    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= 26 && AppContextProvider.get().getApplicationInfo().targetSdkVersion >= 26;
    }

    public static final ChannelSupport INSTANCE = new ChannelSupport();

    /**
     * Creates (or renames) the notification channels the gateway lists (message 187); an entry
     * whose importance was not known is skipped.
     */
    public void update(java.util.List entries) {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                AppContextProvider.get().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (Object item : entries) {
            MediaEntry entry = (MediaEntry) item;
            if (entry.importance < 0) {
                continue;
            }
            android.app.NotificationChannel channel = new android.app.NotificationChannel(entry.id, entry.name, entry.importance);
            channel.setDescription(entry.description);
            manager.createNotificationChannel(channel);
        }
    }
}
