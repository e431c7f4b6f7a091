package core;

/**
 * The app state logger's callback: tells AppStateHooks' listeners whenever the logger's
 * foreground state flips.
 */
public final class AppStateCallbacks implements AppStateCallback {
    public static final AppStateCallbacks INSTANCE = new AppStateCallbacks();

    private Boolean lastForeground;

    @Override
    public void onStateChanged(AppStateLogger logger) {
        boolean foreground = logger.isForeground();
        synchronized (this) {
            if (lastForeground != null && lastForeground == foreground) {
                return;
            }
            lastForeground = foreground;
        }
        for (AppStateListener listener : AppStateHooks.listeners) {
            listener.onForegroundChanged(foreground);
        }
    }
}
