package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs when the profile picture of a push has not arrived in time: shows the notification
 * without it. Does nothing if the download finished first.
 */
public final class ProfileImageTask implements Runnable {
    public final Context context;
    public final PushNotification pushNotification;
    public final ChannelSettings channelSettings;
    public final String imageUrl;
    public final Bitmap picture;

    public ProfileImageTask(Context context, PushNotification pushNotification, ChannelSettings channelSettings, String imageUrl, Bitmap picture) {
        this.context = context;
        this.pushNotification = pushNotification;
        this.channelSettings = channelSettings;
        this.imageUrl = imageUrl;
        this.picture = picture;
    }

    @Override
    public void run() {
        if (!pushNotification.iconStepDone.compareAndSet(false, true)) {
            return;
        }
        AppLogger.info("SystemTrayNotificationUtil", "Profile picture timed out: " + imageUrl);
        SystemTrayNotificationUtil.showNotification(context, pushNotification, channelSettings, null, picture);
    }
}
