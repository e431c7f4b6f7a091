package app.core;

import android.content.Context;

import core.AppStateListener;

/**
 * The process's app controller: the application context, the current call session and user
 * session, the packet sender, and the listener that feeds the app state logger's foreground
 * changes into AppForegroundState. There is one per process.
 */
public final class AppContainer {
    public static final AppContainer instance = new AppContainer();
    /** The same container, under the name some callers use. */
    public static final AppContainer current = instance;

    public volatile Context appContext;
    public volatile CallSession callSession;
    public volatile Session session;
    public volatile PacketSender sender;

    /**
     * Registered with AppStateHooks at the end of the main process's start; each foreground or
     * background change it hears becomes the app-wide foreground state.
     */
    public final AppStateListener listener = new AppStateListener() {
        @Override
        public void onForegroundChanged(boolean inForeground) {
            AppForegroundState.setForeground(inForeground);
        }
    };

    public Session getSession() {
        return session;
    }

    /**
     * Takes the process-wide dependencies that initGlobalLiteDeps published: the application
     * context when none is set yet, and the packet sender. Opens the user session on the first
     * call.
     */
    public static synchronized void init() {
        AppContainer container = instance;
        if (container.appContext == null) {
            Context context = AppContextHolder.get();
            container.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        container.sender = AppContext.packetSender;
        if (container.session == null) {
            container.session = new Session(container.appContext);
        }
    }
}
