package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.litf.common.AndroidDeviceUtil;

/**
 * Scheduled feature that tells the user, with a system notification, that the app has no network
 * and will update once it is back. It is shown at most maxAppearances times in all (counted in
 * Config2 "offline_notification_appearance_count") and only while notificationsEnabled.
 */
public final class OfflineNotificationTask implements ZeroFeature {
    public static final boolean notificationsEnabled = true;
    public static final long maxAppearances = 3;
    public static final String CHANNEL_ID = "offline";
    public static final int NOTIFICATION_ID = 4711;

    @Override
    public String getName() {
        return "com.facebook.litf.notification.OFFLINE_NOTIFICATION";
    }

    @Override
    public long getDelayMillis() {
        return 30000L;
    }

    @Override
    public Integer getPriority() {
        return ActionType.DEFAULT;
    }

    @Override
    public void initialize(Context context) {
        int shown = Config2.getInt("offline_notification_appearance_count", 0);
        if (shown >= maxAppearances || AndroidDeviceUtil.isNetworkConnected()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, Config2.localize("Connection"), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(Config2.localize("You're offline"))
                .setContentText(Config2.localize("We'll update when you're connected again."))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        Config2.putInt("offline_notification_appearance_count", shown + 1);
    }
}
