package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Downloads the profile picture of a push, keeps it in the tray's image cache and shows the
 * notification with it, cancelling the timeout task. Does nothing more if the timeout already
 * showed the notification.
 */
public final class ImageDownloadTask implements Runnable {
    public final String imageUrl;
    public final ScheduledTask timeout;
    public final Context context;
    public final PushNotification pushNotification;
    public final ChannelSettings channelSettings;
    public final Bitmap picture;

    public ImageDownloadTask(String imageUrl, ScheduledTask timeout, Context context, PushNotification pushNotification,
            ChannelSettings channelSettings, Bitmap picture) {
        this.imageUrl = imageUrl;
        this.timeout = timeout;
        this.context = context;
        this.pushNotification = pushNotification;
        this.channelSettings = channelSettings;
        this.picture = picture;
    }

    @Override
    public void run() {
        int iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        Bitmap largeIcon = SystemTrayNotificationUtil.downloadBitmap(imageUrl, "profile pic", context, iconSize, 1);
        if (largeIcon != null) {
            SystemTrayNotificationUtil.getImageCache().put(imageUrl, largeIcon);
        }
        if (!pushNotification.iconStepDone.compareAndSet(false, true)) {
            return;
        }
        timeout.release();
        SystemTrayNotificationUtil.showNotification(context, pushNotification, channelSettings, largeIcon, picture);
    }
}
