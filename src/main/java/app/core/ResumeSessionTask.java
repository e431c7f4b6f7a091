package app.core;

/**
 * Resumes a session that already has a session manager: the connection is started again unless
 * it is still connecting or connected.
 */
public final class ResumeSessionTask implements Runnable {
    public final LoginSession session;

    public ResumeSessionTask(LoginSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (!session.isConnectingOrConnected()) {
            new StartSessionTask(session).run();
        }
    }
}
