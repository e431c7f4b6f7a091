package app.core;

import android.net.NetworkInfo;

/**
 * The state of one network as ConnectivityManager reported it.
 */
public final class NetworkStateWrapper {
    public final NetworkInfo networkInfo;

    public NetworkStateWrapper(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }
}
