package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.AppContextHolder;

/**
 * Reads whether the device has a connected network, for the background-start detection.
 */
public final class NetworkStatus {
    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    /**
     * True when the active network is connected. A missing connectivity service or a refused
     * permission is a detection failure.
     */
    public boolean isConnected() throws BackgroundDetectException {
        Context context = AppContextHolder.get();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                throw new BackgroundDetectException("No connectivity service", null);
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            throw new BackgroundDetectException("Network state not readable", e);
        }
    }
}
