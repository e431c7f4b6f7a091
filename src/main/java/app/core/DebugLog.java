package app.core;

import android.util.Log;

/**
 * Error logging with the tag first and the throwable before the message.
 */
public final class DebugLog {
    public static void error(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }

    /** A warning built with String.format from format and args, as AppLogger formats it. */
    public static void warn(String format, Object... args) {
        AppLogger.warn("DebugLog", format, args);
    }
}
