package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

/**
 * Whether the system's Data Saver restricts this app's background data.
 */
public final class DataSaver {
    public static boolean isEnabled() {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) AppContextProvider.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
