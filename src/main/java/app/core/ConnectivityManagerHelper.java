package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads network states from ConnectivityManager. Each lookup gives null when the permission is
 * missing, the service is unavailable or there is no such network.
 */
public final class ConnectivityManagerHelper {

    public static NetworkStateWrapper getActiveNetworkState(Context context) {
        ConnectivityManager manager = getManager(context);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? null : new NetworkStateWrapper(info);
    }

    /** The state of the first network of the given ConnectivityManager.TYPE_* type. */
    public static NetworkStateWrapper getNetworkState(int type, Context context) {
        ConnectivityManager manager = getManager(context);
        if (manager == null) {
            return null;
        }
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            if (info != null && info.getType() == type) {
                return new NetworkStateWrapper(info);
            }
        }
        return null;
    }

    private static ConnectivityManager getManager(Context context) {
        if (!NetworkPermissionChecker.hasNetworkPermission(context)) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
