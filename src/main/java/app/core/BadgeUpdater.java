package app.core;

import android.app.Notification;
import android.content.Context;

/**
 * Puts the unread count on a notification, which launchers from Android 8 on show as the app
 * icon's badge.
 */
public final class BadgeUpdater {

    public final void apply(Context context, Notification notification, int badgeCount) {
        notification.number = Math.max(0, badgeCount);
    }
}
