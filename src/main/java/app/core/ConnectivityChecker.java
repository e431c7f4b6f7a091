package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells an upload whether the device has a network connection, so that a failed request is only
 * retried once it may succeed.
 */
public final class ConnectivityChecker {
    public final Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    /** True with a connected active network, and when the system service cannot be asked. */
    public final boolean isConnected() {
        ConnectivityManager manager;
        try {
            manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (RuntimeException e) {
            return true;
        }
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
