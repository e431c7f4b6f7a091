package core;

import app.core.AppForegroundState;

/**
 * Hands out the ForegroundScheduler while the app is in the foreground.
 */
public final class ForegroundHelper {
    private static final ForegroundHelper INSTANCE = new ForegroundHelper();

    private final ForegroundScheduler scheduler = new ForegroundScheduler();

    public static ForegroundHelper getInstance() {
        return INSTANCE;
    }

    /** The scheduler, or null while the app is not in the foreground. */
    public ForegroundScheduler current() {
        return AppForegroundState.state.get() ? scheduler : null;
    }
}
