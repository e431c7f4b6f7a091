package core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of crash and ANR reporting: installs the crash reporter, keeps the ANR settings and
 * starts the ANR detector.
 */
public final class ErrorReporting {
    static final String TAG = "ErrorReporting";

    public static volatile BaseCrashLogConfig config;
    /** Null until startAnrDetector starts one. */
    public static volatile AnrDetector anrDetector;
    /** Guards the detector's creation together with applying its config. */
    public static final Object anrLock = new Object();
    /** Held while a detector is being started. */
    public static final Object startLock = new Object();
    public static final AnrState anrState = new AnrState();

    /**
     * The ANR settings written with setAnrBool and setAnrInt, and the ANR config in force. The
     * detector reads both.
     */
    public static final class AnrState {
        public volatile AnrConfig config;
        final Map<String, Object> settings = new ConcurrentHashMap<>();

        public boolean getBool(String key, boolean defaultValue) {
            Object value = settings.get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }

        public int getInt(String key, int defaultValue) {
            Object value = settings.get(key);
            return value instanceof Integer ? (Integer) value : defaultValue;
        }
    }

    /**
     * Installs the process's crash reporter and, on a background thread, uploads the reports left
     * by earlier runs. A second call returns the reporter already installed.
     */
    public static synchronized CrashReporter init(CrashLogConfig crashLogConfig, long startUptime,
            ReportSendCallback callback) {
        CrashReporter existing = CrashReporterHolder.sInstance;
        if (existing != null) {
            return existing;
        }
        config = crashLogConfig;
        final CrashReporter reporter = new CrashReporter(crashLogConfig, startUptime, callback);
        CrashReporterHolder.sInstance = reporter;
        File[] pending = reporter.reportDir.listFiles();
        if (pending != null && pending.length > 0) {
            Thread sender = new Thread(reporter::sendPendingReports, "crash-report-sender");
            sender.setDaemon(true);
            sender.start();
        }
        return reporter;
    }

    public static void setAnrBool(String key, boolean value) {
        anrState.settings.put(key, value);
    }

    public static void setAnrInt(String key, int value) {
        anrState.settings.put(key, value);
    }

    /**
     * Starts the detector unless one runs already. It is left unstarted, and anrDetector stays
     * null, while the cached ANR gate ("anr_gk_cached") is off.
     */
    public static void startAnrDetector(Context context, CrashReporter reporter, String processName) {
        synchronized (startLock) {
            if (anrDetector != null) {
                return;
            }
            if (!anrState.getBool("anr_gk_cached", false)) {
                Log.i(TAG, "ANR detection is off for " + processName);
                return;
            }
            AnrDetector detector = new AnrDetector(context, reporter, processName, anrState);
            detector.start();
            anrDetector = detector;
        }
    }
}
