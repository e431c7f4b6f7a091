package core;

/**
 * Marks the app state log as crashed when an uncaught exception ends the process.
 */
public final class AppStateLoggerExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static volatile AppStateLoggerExceptionHandler sInstance;

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        AppStateLogger logger;
        synchronized (AppStateLogger.LOCK) {
            logger = AppStateLogger.sInstance;
        }
        if (logger != null) {
            logger.onCrash(t);
        }
    }
}
