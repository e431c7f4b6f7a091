package app.core;

import android.util.Log;

/**
 * Application logger for warnings and errors, written to logcat under the caller's tag.
 */
public final class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, Throwable t, String message) {
        Log.e(tag, message, t);
    }

    /** The cause's own text is appended to the message. */
    public static void errorWithCause(String tag, Throwable t, String message) {
        Log.e(tag, message + t, t);
    }
}
