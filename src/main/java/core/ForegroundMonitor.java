package core;

import app.core.AppForegroundState;
import app.core.Clock;

/**
 * Counts the app's moves into and out of the foreground and when the last one happened, for the
 * periodic ForegroundTask samples. One per process.
 */
public final class ForegroundMonitor implements AppForegroundState.Listener {
    public static volatile ForegroundMonitor sInstance;

    public int foregroundCount;
    public int backgroundCount;
    /** Clock.now() of the last change, -1 before any. */
    public long lastChangeMs = -1L;

    @Override
    public synchronized void onForegroundChanged(boolean foreground) {
        if (foreground) {
            foregroundCount++;
        } else {
            backgroundCount++;
        }
        lastChangeMs = Clock.now();
    }
}
