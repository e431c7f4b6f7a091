package app.core;

import java.net.InetAddress;
import java.util.List;

/**
 * The connect parameters of one attempt together with the addresses its host resolved to.
 */
public final class ConnectionInfo {
    public final ConnectParams params;
    /** The same parameters, read by sockets that report the unresolved target. */
    public final ConnectParams endpoint;
    public final List<InetAddress> addresses;

    public ConnectionInfo(ConnectParams params, List<InetAddress> addresses) {
        this.params = params;
        this.endpoint = params;
        this.addresses = addresses;
    }

    /** The address to connect to: the first one resolved. Throws when nothing was resolved. */
    public final InetAddress address() {
        if (addresses == null || addresses.isEmpty()) {
            throw new IllegalStateException("No resolved address for " + params.target);
        }
        return addresses.get(0);
    }
}
