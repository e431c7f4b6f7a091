package core;

import app.core.Config2;
import app.core.LocalServerFinder;
import app.core.ValueProvider;

/**
 * Crash report value "server_metadata": how many gateway addresses are configured, the configured
 * local server address and the local server found by lookup, if any.
 */
public final class ServerMetadataProvider implements ValueProvider {

    @Override
    public Object get() {
        String[] addresses = Config2.getStringArray("tcp_server_addresses");
        return "addresses=" + (addresses == null ? 0 : addresses.length)
                + ";local_server_ip=" + Config2.getString("local_server_ip", null)
                + ";local_server=" + LocalServerFinder.cachedServer;
    }
}
