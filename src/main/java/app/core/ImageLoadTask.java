package app.core;

import android.content.Context;

/**
 * Runs when the big picture of a push has not arrived in time: shows the notification without it.
 * Does nothing if the download finished first.
 */
public final class ImageLoadTask implements Runnable {
    public final boolean useImage;
    public final Context context;
    public final PushNotification pushNotification;
    public final ChannelSettings channelSettings;

    public ImageLoadTask(boolean useImage, Context context, PushNotification pushNotification, ChannelSettings channelSettings) {
        this.useImage = useImage;
        this.context = context;
        this.pushNotification = pushNotification;
        this.channelSettings = channelSettings;
    }

    @Override
    public void run() {
        if (!pushNotification.pictureStepDone.compareAndSet(false, true)) {
            return;
        }
        SystemTrayNotificationUtil.logRichPushEvent("rich content", "download_timeout", false);
        if (useImage) {
            SystemTrayNotificationUtil.showNotificationWithImage(context, pushNotification, channelSettings, null);
        } else {
            SystemTrayNotificationUtil.showNotification(context, pushNotification, channelSettings, null, null);
        }
    }
}
