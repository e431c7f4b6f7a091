package core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppForegroundState;
import app.core.LoginSession;

/**
 * Reconnects the registered login sessions when the app comes to the foreground, for those not
 * already established.
 */
public final class SessionWatcher implements AppForegroundState.Listener {
    public static final SessionWatcher INSTANCE = new SessionWatcher();

    private final List<LoginSession> sessions = new CopyOnWriteArrayList<>();

    /** Adds the session; the watcher starts listening with the first one. */
    public synchronized void register(LoginSession session) {
        if (sessions.isEmpty()) {
            AppForegroundState.listeners.add(this);
        }
        sessions.add(session);
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        if (!foreground) {
            return;
        }
        for (LoginSession session : sessions) {
            if (!session.established) {
                session.connect();
            }
        }
    }
}
