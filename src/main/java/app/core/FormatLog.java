package app.core;

import android.util.Log;

/**
 * Logcat warnings whose message is a String.format pattern with its arguments.
 */
public final class FormatLog {
    private FormatLog() {
    }

    public static void warn(String tag, Throwable t, String format, Object... args) {
        Log.w(tag, String.format(format, args), t);
    }
}
