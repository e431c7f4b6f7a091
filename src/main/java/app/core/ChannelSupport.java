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
}
