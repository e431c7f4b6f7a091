package app.core;

/**
 * What one gateway connect needs: the target to reach and the connect timeout in milliseconds.
 */
public final class ConnectParams {
    public final ConnectTarget target;
    public final int timeout;

    public ConnectParams(ConnectTarget target, Integer timeout) {
        this.target = target;
        this.timeout = timeout;
    }
}
