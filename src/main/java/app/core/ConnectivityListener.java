package app.core;

/**
 * Reconnects a GCM session when the device gets a network connection back.
 */
public final class ConnectivityListener {
    public final GcmLoginSession session;

    public ConnectivityListener(GcmLoginSession session) {
        this.session = session;
    }

    public void onConnectivityChanged(boolean connected) {
        if (connected && session.mScheduler != null && !session.isConnectingOrConnected()) {
            session.mScheduler.submit(new AsyncSessionEstablishTask(session, false));
        }
    }
}
