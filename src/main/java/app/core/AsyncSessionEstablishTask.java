package app.core;

/**
 * Establishes the session in the background: unless the connection is already up or being
 * made, the session is started. afterPause marks an attempt made because the app was paused;
 * such an attempt clears the session's recently-established mark once it has run.
 */
public final class AsyncSessionEstablishTask implements Runnable {
    public final LoginSession session;
    public final boolean afterPause;

    public AsyncSessionEstablishTask(LoginSession session, boolean afterPause) {
        this.session = session;
        this.afterPause = afterPause;
    }

    @Override
    public void run() {
        if (!session.isConnectingOrConnected()) {
            new StartSessionTask(session).run();
        }
        if (afterPause) {
            session.mConnectionEstablishedRecently = false;
        }
    }
}
