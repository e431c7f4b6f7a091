package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Collects the parts of a tray notification; CompatNotificationBuilder turns it into a
 * Notification. Flags, icon, ticker, time and delete intent are written straight into
 * notification.
 */
public final class NotificationBuilder {
    /** Longest text kept in any field; longer text is cut. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<ActionEntry> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public NotificationStyle style;
    public String groupKey;
    public boolean groupSummary;
    public boolean localOnly;
    public String category;
    public int color;
    public int priority;
    public int groupAlertBehavior;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    public final void setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public final void setStyle(NotificationStyle notificationStyle) {
        this.style = notificationStyle;
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /**
     * Sets or clears the given Notification flag bits.
     */
    public static void setFlag(NotificationBuilder builder, int mask, boolean on) {
        if (on) {
            builder.notification.flags |= mask;
        } else {
            builder.notification.flags &= ~mask;
        }
    }
}
