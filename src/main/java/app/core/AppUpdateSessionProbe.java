package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's list of window handlers told when the session starts.
 */
public final class AppUpdateSessionProbe {
    public final List<WindowUiHandler> listeners = new CopyOnWriteArrayList<>();

    /** Tells each listener that session has started. */
    public void notifyStarted(CallSession session) {
        for (WindowUiHandler listener : listeners) {
            listener.onSessionStarted(session);
        }
    }
}
