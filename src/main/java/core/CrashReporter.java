package core;

import android.os.SystemClock;
import android.util.Log;

import app.core.ValueProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes crash, ANR and soft error reports into the app's "crash_reports" directory and uploads
 * them to the configured URL. Each report carries the process-wide custom data, the value of
 * every registered data provider, the user id and the uptime since process start.
 */
public final class CrashReporter {
    static final String TAG = "CrashReporter";
    /** At most this many reports wait on disk; older ones are dropped first. */
    static final int MAX_STORED_REPORTS = 20;

    static final Map<String, String> customData = new ConcurrentHashMap<>();
    /** Keeps report file names distinct within one process. */
    private static final AtomicInteger reportSequence = new AtomicInteger();

    public final BaseCrashLogConfig config;
    public final long startUptime;
    public final ReportSendCallback sendCallback;
    public final File reportDir;
    final Map<String, ValueProvider> dataProviders = new LinkedHashMap<>();
    /** Attached to each report when set. */
    public volatile String userId;
    /** The ANR config in force, attached to ANR reports. */
    public volatile AnrConfig anrConfig;

    public CrashReporter(BaseCrashLogConfig config, long startUptime, ReportSendCallback sendCallback) {
        this.config = config;
        this.startUptime = startUptime;
        this.sendCallback = sendCallback;
        this.reportDir = config.context.getDir("crash_reports", 0);
    }

    /** A null value removes the key. */
    public static void putCustomData(String key, String value) {
        if (value == null) {
            customData.remove(key);
        } else {
            customData.put(key, value);
        }
    }

    /** The provider is asked for its value each time a report is written. */
    public void registerDataProvider(String name, ValueProvider provider) {
        synchronized (dataProviders) {
            dataProviders.put(name, provider);
        }
    }

    public File handleException(Thread thread, Throwable t) {
        return writeReport("crash", thread.getName(), null, t, null);
    }

    /** Records that the main thread stopped answering; mainStack is where it was stuck. */
    public File reportAnr(String processName, StackTraceElement[] mainStack) {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : mainStack) {
            stack.append("\tat ").append(element).append('\n');
        }
        AnrConfig anr = anrConfig;
        String message = "ANR in " + processName
                + (anr != null ? " (gate " + anr.isGateEnabled() + ")" : "");
        return writeReport("anr", "main", message, null, stack.toString());
    }

    /** Soft errors are written only when the config asks for extra reporting. */
    public File reportSoftError(int category, int code, String message, Throwable t) {
        if (!(config instanceof CrashLogConfig) || !((CrashLogConfig) config).extraReportingEnabled) {
            return null;
        }
        return writeReport("soft_error", Thread.currentThread().getName(),
                category + ":" + code + (message != null ? " " + message : ""), t, null);
    }

    synchronized File writeReport(String type, String threadName, String message, Throwable t,
            String stack) {
        StringBuilder report = new StringBuilder();
        report.append("report_type: ").append(type).append('\n');
        report.append("time_ms: ").append(System.currentTimeMillis()).append('\n');
        report.append("uptime_ms: ").append(SystemClock.uptimeMillis() - startUptime).append('\n');
        report.append("thread: ").append(threadName).append('\n');
        if (userId != null) {
            report.append("user_id: ").append(userId).append('\n');
        }
        if (message != null) {
            report.append("message: ").append(message).append('\n');
        }
        for (Map.Entry<String, String> entry : customData.entrySet()) {
            report.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        Map<String, ValueProvider> providers;
        synchronized (dataProviders) {
            providers = new LinkedHashMap<>(dataProviders);
        }
        for (Map.Entry<String, ValueProvider> entry : providers.entrySet()) {
            String value;
            try {
                value = String.valueOf(entry.getValue().get());
            } catch (Throwable e) {
                // one failing provider must not cost the whole report
                value = "error: " + e;
            }
            report.append(entry.getKey()).append(": ").append(value).append('\n');
        }
        if (t != null) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            report.append("stack_trace:\n").append(trace);
        } else if (stack != null) {
            report.append("stack_trace:\n").append(stack);
        }
        File file = new File(reportDir, type + "_" + System.currentTimeMillis() + "_"
                + android.os.Process.myPid() + "_" + reportSequence.incrementAndGet() + ".txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + type + " report", e);
            return null;
        }
        pruneReports();
        return file;
    }

    private void pruneReports() {
        File[] reports = reportDir.listFiles();
        if (reports == null || reports.length <= MAX_STORED_REPORTS) {
            return;
        }
        java.util.Arrays.sort(reports, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < reports.length - MAX_STORED_REPORTS; i++) {
            reports[i].delete();
        }
    }

    /** Uploads every stored report, one POST each, and tells the callback how each went. */
    public void sendPendingReports() {
        File[] reports = reportDir.listFiles();
        if (reports == null) {
            return;
        }
        for (File report : reports) {
            int status = -1;
            HttpURLConnection connection = null;
            try {
                byte[] body = Files.readAllBytes(report.toPath());
                connection = (HttpURLConnection) new URL(config.reportUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Upload of " + report.getName() + " failed", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            sendCallback.onReportSent(report, status);
        }
    }
}
