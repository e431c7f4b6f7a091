package app.core;

/**
 * The app session; listener is told about app-level changes (user id, network).
 */
public final class AppSession {
    public static final AppSession instance = new AppSession();

    public volatile EventNotifier.Listener listener;
}
