package app.core;

/**
 * Runs when a session manager arrives after the session was already activated: the transport
 * moves to the manager's scheduler and the session resumes through it.
 */
public final class SessionActivationTask implements Runnable {
    public final LoginSession session;
    public final CallSession callSession;

    public SessionActivationTask(LoginSession session, CallSession callSession) {
        this.session = session;
        this.callSession = callSession;
    }

    @Override
    public void run() {
        if (session.mTransportClient != null) {
            session.mTransportClient.attachScheduler(callSession.mScheduler);
        }
        new ResumeSessionTask(session).run();
        // A connection made before this manager existed started no session: it starts now.
        if (session.isConnected()) {
            callSession.onSessionStart();
        }
    }
}
