package core;

import app.core.ValueProvider;

/**
 * Crash report value "asl_app_in_foreground": whether the app state logger has an activity
 * started, or "unknown" before the logger exists.
 */
public final class AslForegroundProvider implements ValueProvider {

    @Override
    public Object get() {
        AppStateLogger logger;
        synchronized (AppStateLogger.LOCK) {
            logger = AppStateLogger.sInstance;
        }
        return logger == null ? "unknown" : Boolean.toString(logger.isForeground());
    }
}
