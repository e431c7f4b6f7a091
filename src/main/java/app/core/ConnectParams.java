package app.core;

/**
 * What one gateway connect needs: the target to reach and the connect timeout in milliseconds.
 */
public final class ConnectParams {
    public final ConnectTarget target;
    public final int timeout;
    /** The target as the connecting thread records it once connected (the same as target). */
    public final ConnectTarget endpoint;

    public ConnectParams(ConnectTarget target, Integer timeout) {
        this.target = target;
        this.timeout = timeout;
        this.endpoint = target;
    }
}
