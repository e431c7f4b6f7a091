package core;

import app.core.ValueProvider;

/**
 * Crash report value "asl_app_in_foreground_v2": whether the app state logger has an activity
 * resumed, or "unknown" before the logger exists.
 */
public final class AslForegroundV2Provider implements ValueProvider {

    @Override
    public Object get() {
        AppStateLogger logger;
        synchronized (AppStateLogger.LOCK) {
            logger = AppStateLogger.sInstance;
        }
        return logger == null ? "unknown" : Boolean.toString(logger.isForegroundV2());
    }
}
