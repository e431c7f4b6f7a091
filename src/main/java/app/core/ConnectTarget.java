package app.core;

/**
 * A gateway endpoint to connect to: the host as configured, the name sent as SNI and checked
 * against the certificate, and the port.
 */
public final class ConnectTarget {
    public final String host;
    public final int port;
    /** The name a socket is opened to; the configured host. */
    public final String hostname;
    /** The name sent in the TLS handshake and verified against the peer certificate. */
    public final String sniHostname;
    /** The gateway route (IP pool) named to the edge in test runs; null when none is chosen. */
    public final RouteConfig route;

    public ConnectTarget(String host, int port) {
        this(host, port, null);
    }

    public ConnectTarget(String host, int port, RouteConfig route) {
        this.host = host;
        this.port = port;
        this.hostname = host;
        this.sniHostname = host;
        this.route = route;
    }

    /** True when the other target has the same host and port; false for null. */
    public boolean matches(ConnectTarget other) {
        return other != null && host.equals(other.host) && port == other.port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
