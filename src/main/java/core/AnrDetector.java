package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Watchdog for the main thread. A daemon thread posts a tick to the main looper every check
 * interval; when a tick has waited ANR_TIMEOUT_MS without running, the main thread's stack is
 * reported as an ANR, once per blocked stretch.
 */
public final class AnrDetector implements Runnable {
    /** How long the main thread may stay blocked before it counts as an ANR. */
    static final long ANR_TIMEOUT_MS = 5000L;

    public final Context context;
    public final CrashReporter reporter;
    public final String processName;
    final ErrorReporting.AnrState state;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile AnrConfig config;
    volatile long checkIntervalMs;
    private volatile boolean tickPending;
    private volatile long tickPostedAt;
    private volatile boolean reported;
    private Thread thread;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickPending = false;
            reported = false;
        }
    };

    public AnrDetector(Context context, CrashReporter reporter, String processName,
            ErrorReporting.AnrState state) {
        this.context = context;
        this.reporter = reporter;
        this.processName = processName;
        this.state = state;
        this.checkIntervalMs = Math.max(100, state.getInt("error_monitor_check_interval", 1000));
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this, "anr-detector");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public synchronized boolean isRunning() {
        return thread != null;
    }

    /** Takes the config's check interval and keeps the config for later changes. */
    public void applyConfig(AnrConfig anrConfig) {
        config = anrConfig;
        checkIntervalMs = Math.max(100, anrConfig.getCheckIntervalMs());
    }

    /** A changed config is applied, and the gate starts or stops the watchdog. */
    public void onConfigChanged(AnrConfig anrConfig) {
        applyConfig(anrConfig);
        if (anrConfig.isGateEnabled()) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void run() {
        Thread self = Thread.currentThread();
        while (!self.isInterrupted()) {
            if (!tickPending) {
                tickPending = true;
                tickPostedAt = SystemClock.uptimeMillis();
                mainHandler.post(tick);
            }
            try {
                Thread.sleep(checkIntervalMs);
            } catch (InterruptedException e) {
                return;
            }
            if (tickPending && !reported
                    && SystemClock.uptimeMillis() - tickPostedAt >= ANR_TIMEOUT_MS) {
                reported = true;
                reporter.reportAnr(processName, Looper.getMainLooper().getThread().getStackTrace());
            }
        }
    }
}
