package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Tells whether this app may read the network state.
 */
public final class NetworkPermissionChecker {

    public static boolean hasNetworkPermission(Context context) {
        return context.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
