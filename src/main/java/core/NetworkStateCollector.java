package core;

import app.core.ConnectivityManagerHelper;
import app.core.NetworkStateWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adds the active network's type and connection state to the app state log.
 */
public final class NetworkStateCollector implements BiConsumer<AppStateLogger, Map<String, String>> {

    @Override
    public void accept(AppStateLogger logger, Map<String, String> out) {
        NetworkStateWrapper network = ConnectivityManagerHelper.getActiveNetworkState(logger.context);
        if (network == null) {
            out.put("network", "none");
            return;
        }
        out.put("network", network.networkInfo.getTypeName());
        out.put("network_connected", Boolean.toString(network.networkInfo.isConnected()));
    }
}
