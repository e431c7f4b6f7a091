package app.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Decides whether the active network can reach the internet.
 */
public final class ActiveNetworkChecker {

    /**
     * From API 23 the active network must report INTERNET and VALIDATED capabilities; before that,
     * a connected active NetworkInfo is enough.
     */
    public static boolean isActiveNetworkOnline(ConnectivityManager manager) {
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = manager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities caps = manager.getNetworkCapabilities(network);
            return caps != null
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the active Wi-Fi network is a hotspot: a Wi-Fi link the system marks as metered is
     * another device sharing its mobile data.
     */
    public static boolean isHotspotEnabled(ConnectivityManager manager) {
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && manager.isActiveNetworkMetered();
    }
}
