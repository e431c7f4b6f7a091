package core;

import app.core.Config2;
import app.core.ValueProvider;

/**
 * Crash report value "endpoint": the first configured gateway address and port, "host:port", or
 * "none" when no address is configured.
 */
public final class EndpointProvider implements ValueProvider {

    @Override
    public Object get() {
        String[] addresses = Config2.getStringArray("tcp_server_addresses");
        if (addresses == null || addresses.length == 0) {
            return "none";
        }
        String[] ports = Config2.getStringArray("tcp_server_ports");
        return ports == null || ports.length == 0
                ? addresses[0] : addresses[0] + ":" + ports[0].trim();
    }
}
