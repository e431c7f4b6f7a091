package app.core;

import android.util.Log;

/**
 * Tagged logging to logcat. Messages below the logger's minimum level are dropped; the level
 * numbers are android.util.Log's (3 debug, 5 warn, 6 error).
 */
public final class Log2 {
    public static final Log2 logger = new Log2();

    /** Lowest level that is written. */
    public volatile int minLevel = Log.INFO;

    public boolean isLoggable(int level) {
        return level >= minLevel;
    }

    public static void log(String tag, String message) {
        if (logger.isLoggable(Log.INFO)) {
            Log.i(tag, message);
        }
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void w(String tag, String message) {
        if (logger.isLoggable(Log.WARN)) {
            Log.w(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void warn(String tag, Throwable t, String message) {
        if (logger.isLoggable(Log.WARN)) {
            Log.w(tag, message, t);
        }
    }

    public static void e(String tag, String message) {
        if (logger.isLoggable(Log.ERROR)) {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, Throwable t, String message) {
        if (logger.isLoggable(Log.ERROR)) {
            Log.e(tag, message, t);
        }
    }
}
