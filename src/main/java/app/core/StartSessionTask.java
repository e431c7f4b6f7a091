package app.core;

/**
 * Starts the session's connection: creates its transport client when it has none, marks it
 * connecting, queues the login message as the first packet and has the transport connect to the
 * gateway.
 */
public final class StartSessionTask implements Runnable {
    public final LoginSession session;

    public StartSessionTask(LoginSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        ConnectorHost host = session.mTransportClient;
        if (host == null) {
            host = new ConnectorHost();
            host.attachScheduler(session.mScheduler);
            session.mTransportClient = host;
        }
        session.mIsStarted = true;
        session.mLastAttemptMillis = System.currentTimeMillis();
        host.changeConnectionStateTo(ConnectorHost.STATUS_CONNECTING);
        host.onEvent(session.buildLoginMessage(), null);
        host.connect(session);
    }
}
