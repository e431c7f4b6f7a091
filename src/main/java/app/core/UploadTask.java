package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one upload to the upload service on its own thread. The file goes out as POST requests,
 * one per chunk when the options chunk it, each saying its offset and the whole length; a
 * resumable upload first asks the service (GET) how many bytes it already holds. A failed request
 * is tried again as the retry policy allows, from the last confirmed offset. The outcome goes to
 * the request (success with the service's answer, failure, or cancel).
 */
public final class UploadTask {
    public static final int BUFFER_SIZE = 8192;

    public final String uploadKey;
    public final Context context;
    public final BaseUploadRequest request;
    public final UploadMonitor monitor;
    public final UploadRequestFactory factory;
    private volatile boolean cancelled;
    private volatile Thread thread;
    private volatile HttpURLConnection current;

    public UploadTask(String uploadKey, Context context, BaseUploadRequest request, UploadMonitor monitor,
            UploadRequestFactory factory) {
        this.uploadKey = uploadKey;
        this.context = context;
        this.request = request;
        this.monitor = monitor;
        this.factory = factory;
    }

    /** Starts the upload on a new thread; a second call does nothing. */
    public final synchronized void start() {
        if (this.thread != null) {
            return;
        }
        this.monitor.onStart(this.uploadKey);
        this.thread = new Thread(this::run, "upload-" + this.uploadKey);
        this.thread.start();
    }

    /** Stops the upload: the request in flight is dropped and the request hears of the cancel. */
    public final void cancel() {
        this.cancelled = true;
        HttpURLConnection connection = this.current;
        if (connection != null) {
            connection.disconnect();
        }
        Thread running = this.thread;
        if (running != null) {
            running.interrupt();
        }
    }

    private long now() {
        UploadClock clock = this.factory.config.clock;
        return clock != null ? clock.now() : System.currentTimeMillis();
    }

    final void run() {
        UploadRequestConfig config = this.factory.config;
        RetryPolicy retryPolicy = config.uploadOptions.retryPolicy;
        long begin = now();
        String outcome;
        int failures = 0;
        while (true) {
            if (this.cancelled) {
                this.request.cancel();
                outcome = UploadMonitor.CANCELED;
                break;
            }
            try {
                String response = transfer(config);
                this.request.succeed(response);
                outcome = UploadMonitor.SUCCEEDED;
                break;
            } catch (IOException e) {
                if (this.cancelled) {
                    continue;
                }
                failures++;
                if (!retryPolicy.shouldRetry(failures)) {
                    this.request.fail(e);
                    outcome = UploadMonitor.FAILED;
                    break;
                }
                if (config.analytics != null) {
                    config.analytics.onRetry();
                }
                try {
                    Thread.sleep(retryPolicy.delayMs(failures));
                } catch (InterruptedException interrupted) {
                    // Only cancel interrupts this thread; the loop's first check ends the upload.
                }
            } catch (RuntimeException e) {
                this.request.fail(e);
                outcome = UploadMonitor.FAILED;
                break;
            }
        }
        this.monitor.onEnd(this.uploadKey, outcome);
        if (config.fileStore != null && !UploadMonitor.FAILED.equals(outcome)) {
            config.fileStore.remove(this.uploadKey);
        }
        if (config.analytics != null) {
            config.analytics.logEnd(this.uploadKey, outcome, now() - begin);
        }
    }

    /** Sends the file from the first offset the service lacks; returns the last answer. */
    private String transfer(UploadRequestConfig config) throws IOException {
        if (config.connectivity != null && !config.connectivity.isConnected()) {
            throw new IOException("No network connection");
        }
        File file = new File(config.filePath);
        if (!file.isFile()) {
            throw new IOException("Not a file: " + config.filePath);
        }
        long total = file.length();
        String url = this.factory.urlFor(this.uploadKey, this.request.requestParams());
        long offset = 0L;
        if (config.fileStore != null) {
            offset = config.fileStore.getOffset(this.uploadKey);
        }
        if (config.resumable) {
            offset = queryOffset(url);
        }
        offset = Math.max(0L, Math.min(offset, total));
        ChunkPolicy chunkPolicy = config.uploadOptions.chunkPolicy;
        String response;
        do {
            long length = chunkPolicy.nextLength(offset, total);
            response = sendPart(url, file, offset, length, total, config);
            offset += length;
            if (config.fileStore != null) {
                config.fileStore.putOffset(this.uploadKey, offset);
            }
        } while (offset < total);
        return response;
    }

    /** The byte count the service says it holds of this upload (its "offset"), 0 when it has none. */
    private long queryOffset(String url) throws IOException {
        HttpURLConnection connection = this.factory.open("GET", url);
        this.current = connection;
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                return 0L;
            }
            String body = readBody(connection.getInputStream());
            try {
                return new JSONObject(body).optLong("offset", 0L);
            } catch (JSONException e) {
                return 0L;
            }
        } finally {
            this.current = null;
            connection.disconnect();
        }
    }

    private String sendPart(String url, File file, long offset, long length, long total, UploadRequestConfig config)
            throws IOException {
        HttpURLConnection connection = this.factory.open("POST", url);
        this.current = connection;
        try {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Offset", Long.toString(offset));
            connection.setRequestProperty("X-Entity-Length", Long.toString(total));
            connection.setRequestProperty("X-Entity-Name", file.getName());
            if (config.analytics != null) {
                config.analytics.onRequest(length);
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            long sent = 0L;
            try (RandomAccessFile in = new RandomAccessFile(file, "r");
                 OutputStream out = connection.getOutputStream()) {
                in.seek(offset);
                while (sent < length) {
                    if (this.cancelled) {
                        throw new InterruptedIOException("upload canceled");
                    }
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
                    if (read < 0) {
                        throw new IOException("File shrank while uploading: " + file);
                    }
                    out.write(buffer, 0, read);
                    sent += read;
                    reportProgress(config, offset + sent, total);
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("Upload service answered " + code);
            }
            if (length == 0) {
                reportProgress(config, offset, total);
            }
            return readBody(connection.getInputStream());
        } finally {
            this.current = null;
            connection.disconnect();
        }
    }

    private void reportProgress(UploadRequestConfig config, long sent, long total) {
        if (config.listener != null) {
            config.listener.onProgress(this.request.job.mediaId, sent);
        }
        this.request.progress(sent, total);
    }

    private static String readBody(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
