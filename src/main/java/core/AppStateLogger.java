package core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Keeps a small file describing the process as it runs: who it is (pid, version, installer,
 * session id), which activities are in which lifecycle state, whether the app is in the
 * foreground, and what each state collector adds. The file is rewritten after every activity
 * event, so after an unclean death it shows the state the process was last in. Only the newest
 * MAX_LOGS state files are kept.
 */
public final class AppStateLogger {
    public static final Object LOCK = new Object();
    /** Published under LOCK once the logger is fully set up. */
    public static AppStateLogger sInstance;

    static final String TAG = "AppStateLogger";
    static final int MAX_LOGS = 5;

    public final int pid;
    public final String versionName;
    public final int versionCode;
    public final String installerPackageName;
    public final long startUptimeMillis;
    public final long lastUpdateTime;
    public final AppStateListener listener;
    public final File logFile;
    public final ActivityManager activityManager;
    public final Context context;
    public final AppStateCallback callback;
    public final String sessionId;
    public final String processName;
    public final boolean writeFreeDiskSpace;
    public final List<BiConsumer<AppStateLogger, Map<String, String>>> collectors;

    private final Map<String, String> activityStates = new LinkedHashMap<>();
    private int startedCount;
    private int resumedCount;
    private String status = "running";
    /** Keeps the writer thread and a crashing thread from writing the file at the same time. */
    private final Object fileLock = new Object();
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AppStateLogger");
        thread.setDaemon(true);
        return thread;
    });

    @SuppressWarnings("unchecked")
    public AppStateLogger(int pid, String versionName, int versionCode, String installerPackageName,
            long startUptimeMillis, long lastUpdateTime, AppStateListener listener, File logFile,
            ActivityManager activityManager, Context context, AppStateCallback callback,
            String sessionId, String processName, boolean writeFreeDiskSpace, List collectors) {
        this.pid = pid;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installerPackageName = installerPackageName;
        this.startUptimeMillis = startUptimeMillis;
        this.lastUpdateTime = lastUpdateTime;
        this.listener = listener;
        this.logFile = logFile;
        this.activityManager = activityManager;
        this.context = context;
        this.callback = callback;
        this.sessionId = sessionId;
        this.processName = processName;
        this.writeFreeDiskSpace = writeFreeDiskSpace;
        this.collectors = new ArrayList<>(collectors);
        writer.execute(() -> {
            pruneOldLogs();
            writeState();
        });
    }

    /** At least one activity is started. */
    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    /** At least one activity is resumed. */
    public synchronized boolean isForegroundV2() {
        return resumedCount > 0;
    }

    /** The last recorded lifecycle event of each activity, by class name. */
    public synchronized Map<String, String> getActivityStates() {
        return new LinkedHashMap<>(activityStates);
    }

    public void onActivityEvent(Activity activity, String event) {
        boolean wasForeground;
        boolean foreground;
        synchronized (this) {
            wasForeground = startedCount > 0;
            switch (event) {
                case "started":
                    startedCount++;
                    break;
                case "stopped":
                    startedCount = Math.max(0, startedCount - 1);
                    break;
                case "resumed":
                    resumedCount++;
                    break;
                case "paused":
                    resumedCount = Math.max(0, resumedCount - 1);
                    break;
                default:
                    break;
            }
            String name = activity.getClass().getName();
            if ("destroyed".equals(event)) {
                activityStates.remove(name);
            } else {
                activityStates.put(name, event);
            }
            foreground = startedCount > 0;
        }
        writer.execute(this::writeState);
        if (listener != null && wasForeground != foreground) {
            listener.onForegroundChanged(foreground);
        }
        callback.onStateChanged(this);
    }

    /** Writes the crashed state at once, on the crashing thread, since the process is ending. */
    public void onCrash(Throwable t) {
        synchronized (this) {
            status = "crashed: " + t.getClass().getName();
        }
        writeState();
    }

    synchronized String buildState() {
        StringBuilder out = new StringBuilder();
        line(out, "session_id", sessionId);
        line(out, "process_name", processName);
        line(out, "pid", Integer.toString(pid));
        line(out, "version_name", versionName);
        line(out, "version_code", Integer.toString(versionCode));
        line(out, "installer", installerPackageName);
        line(out, "last_update_time", Long.toString(lastUpdateTime));
        line(out, "start_uptime_ms", Long.toString(startUptimeMillis));
        line(out, "uptime_ms", Long.toString(SystemClock.uptimeMillis() - startUptimeMillis));
        line(out, "status", status);
        line(out, "in_foreground", Boolean.toString(startedCount > 0));
        line(out, "in_foreground_v2", Boolean.toString(resumedCount > 0));
        Map<String, String> collected = new LinkedHashMap<>();
        for (BiConsumer<AppStateLogger, Map<String, String>> collector : collectors) {
            try {
                collector.accept(this, collected);
            } catch (RuntimeException e) {
                collected.put(collector.getClass().getSimpleName(), "error: " + e);
            }
        }
        for (Map.Entry<String, String> entry : collected.entrySet()) {
            line(out, entry.getKey(), entry.getValue());
        }
        return out.toString();
    }

    private static void line(StringBuilder out, String key, String value) {
        out.append(key).append('=').append(value).append('\n');
    }

    /** Writes to a temporary file first, so a reader never sees half a state. */
    void writeState() {
        String state = buildState();
        File tmp = new File(logFile.getPath() + ".tmp");
        AppStateLoggerFactory factory = AppStateLoggerFactory.sInstance;
        synchronized (fileLock) {
            writeFile(state, tmp, factory);
        }
    }

    private void writeFile(String state, File tmp, AppStateLoggerFactory factory) {
        try {
            if (factory == null) {
                throw new IOException("no AppStateLoggerFactory");
            }
            try (Writer out = factory.openLog(tmp)) {
                out.write(state);
            }
            if (!tmp.renameTo(logFile)) {
                throw new IOException("rename to " + logFile + " failed");
            }
        } catch (IOException e) {
            Log.w(TAG, "Could not write app state", e);
        }
    }

    private void pruneOldLogs() {
        File dir = logFile.getParentFile();
        File[] logs = dir == null ? null : dir.listFiles();
        if (logs == null || logs.length < MAX_LOGS) {
            return;
        }
        Arrays.sort(logs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // The newest MAX_LOGS - 1 stay, leaving room for this session's file.
        for (int i = MAX_LOGS - 1; i < logs.length; i++) {
            if (!logs[i].equals(logFile)) {
                logs[i].delete();
            }
        }
    }
}
