package app.core;

/**
 * One span of EventQueue between two dispatches, identified by when it began.
 */
public final class EventSession {
    public final long startedAt = System.currentTimeMillis();
    /** How this span's gateway connect went (ConnectStatus tokens), with the connection info used. */
    public volatile Integer asyncSocketStatus;
    public volatile Integer earlyConnectionStatus;
    public volatile ConnectionInfo earlyConnectionInfo;
    public volatile String earlyConnectionError;
    public volatile Integer connectStatus;
    public volatile ConnectionInfo connectInfo;

    /** The outcome of the pending (redirect) connect. */
    public void setAsyncSocketStatus(Integer status) {
        asyncSocketStatus = status;
    }

    /** The outcome of the early connection, its info and the error message when it failed. */
    public void setEarlyConnectionStatus(Integer status, ConnectionInfo info, String error) {
        earlyConnectionStatus = status;
        earlyConnectionInfo = info;
        earlyConnectionError = error;
    }

    /** The outcome of the fresh connect and its info (null when it did not get that far). */
    public void setConnectStatus(Integer status, ConnectionInfo info) {
        connectStatus = status;
        connectInfo = info;
    }
}
