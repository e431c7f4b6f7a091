package app.core;

/**
 * Reconnects a GCM session when the device gets a network connection back, or (for a call
 * session) has the session report the connectivity change.
 */
public final class ConnectivityListener {
    public final GcmLoginSession session;

    /** The call session that reports network type changes to the gateway, or null. */
    public final SessionController reporter;

    public ConnectivityListener(GcmLoginSession session) {
        this.session = session;
        this.reporter = null;
    }

    /** A listener that has the call session report each connectivity change. */
    public ConnectivityListener(SessionController reporter) {
        this.session = null;
        this.reporter = reporter;
    }

    public void onConnectivityChanged(boolean connected) {
        if (reporter != null) {
            reporter.onConnectivityChanged();
            return;
        }
        if (connected && session.mScheduler != null && !session.isConnectingOrConnected()) {
            session.mScheduler.submit(new AsyncSessionEstablishTask(session, false));
        }
    }
}
