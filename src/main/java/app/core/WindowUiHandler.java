package app.core;

import com.brileza.common.xmob.ui.WindowManager;

/**
 * Ties a session to its window: it is told when the session starts and, through its listener,
 * when a published element needs the window redrawn.
 */
public final class WindowUiHandler {
    public final AppContext appContext;
    public final CallSession session;
    public final WindowManager windowManager;
    public final ElementListener listener = new ElementListener(this);
    /** Set when an element changed since the window was last drawn. */
    public volatile boolean invalidated;
    /** The session this window last saw start. */
    public volatile CallSession startedSession;

    public WindowUiHandler(AppContext appContext, CallSession session, WindowManager windowManager) {
        this.appContext = appContext;
        this.session = session;
        this.windowManager = windowManager;
    }

    public void onSessionStarted(CallSession started) {
        startedSession = started;
        invalidated = true;
    }
}
