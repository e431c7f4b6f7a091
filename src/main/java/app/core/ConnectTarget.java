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

    public ConnectTarget(String host, int port) {
        this.host = host;
        this.port = port;
        this.hostname = host;
        this.sniHostname = host;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
