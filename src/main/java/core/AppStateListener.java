package core;

/**
 * Hears the app move between foreground and background, as the app state logger sees it.
 */
public interface AppStateListener {
    void onForegroundChanged(boolean inForeground);
}
