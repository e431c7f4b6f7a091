package app.core;

/**
 * Tells the session's transport that the connection is being made again.
 */
public final class ConnectingTask implements Runnable {
    public final LoginSession session;

    public ConnectingTask(LoginSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.mTransportClient != null) {
            session.mTransportClient.changeConnectionStateTo(ConnectorHost.STATUS_CONNECTING);
        }
    }
}
