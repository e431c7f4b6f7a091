package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Downloads the big picture of a push and shows the notification with it, cancelling the timeout
 * task. Does nothing if the timeout already showed the notification.
 */
public final class ImageLoadRunnable implements Runnable {
    public final String pictureUrl;
    public final Context context;
    public final ScheduledTask timeout;
    public final boolean useImage;
    public final PushNotification pushNotification;
    public final ChannelSettings channelSettings;

    public ImageLoadRunnable(String pictureUrl, Context context, ScheduledTask timeout, boolean useImage,
            PushNotification pushNotification, ChannelSettings channelSettings) {
        this.pictureUrl = pictureUrl;
        this.context = context;
        this.timeout = timeout;
        this.useImage = useImage;
        this.pushNotification = pushNotification;
        this.channelSettings = channelSettings;
    }

    @Override
    public void run() {
        // The expanded picture spans the screen width; it is decoded to between half and all of it.
        int halfWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 2);
        Bitmap picture = SystemTrayNotificationUtil.downloadBitmap(pictureUrl, "rich content", context, halfWidth, 2);
        if (!pushNotification.pictureStepDone.compareAndSet(false, true)) {
            return;
        }
        timeout.release();
        SystemTrayNotificationUtil.logRichPushEvent("rich content", "download_complete", picture != null);
        if (useImage) {
            SystemTrayNotificationUtil.showNotificationWithImage(context, pushNotification, channelSettings, picture);
        } else {
            SystemTrayNotificationUtil.showNotification(context, pushNotification, channelSettings, null, picture);
        }
    }
}
