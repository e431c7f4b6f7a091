package app.core;

import android.util.Log;

/**
 * Error logging with the tag first and the throwable before the message.
 */
public final class DebugLog {
    public static void error(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }
}
