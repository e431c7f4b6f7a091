package app.core;

/**
 * Applies a config byte from the server to the session: bit 1 switches the session logger on.
 */
public final class ConfigUpdateTask implements Runnable {
    public final LoginSession session;
    public final byte config;

    public ConfigUpdateTask(LoginSession session, byte config) {
        this.session = session;
        this.config = config;
    }

    @Override
    public void run() {
        if (session.mLogger != null) {
            session.mLogger.setOn((config & 1) != 0);
        }
    }
}
