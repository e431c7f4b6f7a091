package core;

/**
 * The server target chosen before ClientApplication started, handed to the early connection task
 * (app.core.ConnectionConfig, the zero-rating and work connection settings, is another class).
 */
public final class ConnectionConfig {
    public final String host;
    public final int port;

    public ConnectionConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
