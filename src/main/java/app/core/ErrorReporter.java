package app.core;

import android.util.Log;

import core.CrashReporter;
import core.CrashReporterHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Soft error reporting: a failure the app survives, identified by a short code and, for some
 * callers, a category. Every report goes to logcat; the first few of each code per process also go
 * to the crash reporter once it is installed.
 */
public final class ErrorReporter implements LogReporter, Config {
    public static final ErrorReporter INSTANCE = new ErrorReporter();
    // The same reporter under the names its callers use.
    public static final ErrorReporter instance = INSTANCE;
    public static final ErrorReporter reporter = INSTANCE;
    public static final ErrorReporter defaultReporter = INSTANCE;
    /** The reporter as the Config the video views report to. */
    public static final Config defaultLogger = INSTANCE;

    static final String TAG = "ErrorReporter";
    /** Reports of one code beyond this count per process are only logged. */
    static final int MAX_REPORTS_PER_CODE = 5;

    private final Map<Integer, Integer> counts = new HashMap<>();

    public void report(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void report(short category, short code, String message) {
        send(category, code, message, null);
    }

    public void reportError(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void reportException(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void reportCode(short category, short code) {
        send(category, code, null, null);
    }

    public void logException(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void logError(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void softReport(short code, String message, Throwable t) {
        send(0, code, message, t);
    }

    public void logError(short category, short code, String message) {
        send(category, code, message, null);
    }

    public void log(short category, short code, String message) {
        send(category, code, message, null);
    }

    public void logMessage(short category, short code, String message) {
        send(category, code, message, null);
    }

    public void logCode(short category, short code) {
        send(category, code, null, null);
    }

    /**
     * Levels up to this one are reported through the event dispatcher (1 is an exception, 2 a
     * logged error, higher ones are details); set it higher to hear more.
     */
    public volatile int logLevel = 3;

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void reportLog(short level, short code) {
        send(level, code, null, null);
    }

    @Override
    public void reportLogWithText(short level, short code, String text) {
        send(level, code, text, null);
    }

    @Override
    public void reportLogWithValue(short level, short code, String text, long value) {
        send(level, code, (text != null ? text + " " : "") + value, null);
    }

    private void send(int category, int code, String message, Throwable t) {
        Log.w(TAG, "soft error " + category + ":" + code + (message != null ? " " + message : ""), t);
        int count;
        synchronized (counts) {
            Integer previous = counts.get(code);
            count = previous == null ? 1 : previous + 1;
            counts.put(code, count);
        }
        CrashReporter crashReporter = CrashReporterHolder.sInstance;
        if (count <= MAX_REPORTS_PER_CODE && crashReporter != null) {
            crashReporter.reportSoftError(category, code, message, t);
        }
    }
}
