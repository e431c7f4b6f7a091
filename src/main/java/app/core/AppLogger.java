package app.core;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Tagged logcat logging for the device id store, the socket factory and the notification code.
 * Messages with a throwable also carry its stack trace.
 */
public final class AppLogger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** A warning formatted with String.format rules; a format that does not fit is logged as written. */
    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, Throwable t, String message) {
        Log.e(tag, message, t);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /** A debug line formatted with String.format rules; a format that does not fit is logged as written. */
    public static void logDebug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /** A debug line tagged with the simple name of the class that writes it. */
    public static void logForClass(Class<?> owner, String format, Object... args) {
        logDebug(owner.getSimpleName(), format, args);
    }

    /** An error with its stack trace, the message formatted as format() does. */
    public static void logException(String tag, Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }

    /**
     * Formats the message with String.format rules; a format that does not fit its arguments is
     * logged as written, so a bad log line never throws.
     */
    private static String format(String format, Object[] args) {
        try {
            return args.length == 0 ? format : String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
