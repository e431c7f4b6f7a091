package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Performs one HTTP request for a ZeroRequestScheduler and hands the answer to its handler on the
 * scheduler's executor. Redirects are followed only when followRedirects is set, so a caller can
 * see a 3xx answer itself.
 */
public final class ZeroScheduledTask implements Runnable {
    public static final int TIMEOUT_MS = 15000;

    public final ZeroRequestScheduler scheduler;
    public final int requestId;
    public final HttpRequest request;
    public final int priority;
    public final ResponseHandler handler;
    public final boolean followRedirects;

    public ZeroScheduledTask(ZeroRequestScheduler scheduler, int requestId, HttpRequest request, int priority,
            ResponseHandler handler, boolean followRedirects) {
        this.scheduler = scheduler;
        this.requestId = requestId;
        this.request = request;
        this.priority = priority;
        this.handler = handler;
        this.followRedirects = followRedirects;
    }

    @Override
    public void run() {
        int code;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            code = connection.getResponseCode();
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = stream == null ? "" : readAll(stream);
        } catch (SocketTimeoutException e) {
            code = 408;
            body = "";
        } catch (IOException | ClassCastException e) {
            code = 0;
            body = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final int responseCode = code;
        final String responseBody = body;
        scheduler.executor.post(() -> handler.onResponse(requestId, responseCode, responseBody));
    }

    private static String readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
