package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Command 91: posts a body to a url the gateway names, off the session's threads, and hands the
 * answer (status and text) to the session's event dispatcher with the request's id and payload.
 */
public final class DirectPostTask extends NamedTask {
    public final Context context;
    public final String url;
    public final String body;
    public final EventDispatcher resultCallback;
    public final int requestId;
    public final byte[] payload;

    public DirectPostTask(Context context, String url, String body, EventDispatcher resultCallback, int requestId, byte[] payload) {
        super("ClientSession", "directPost");
        this.context = context;
        this.url = url;
        this.body = body;
        this.resultCallback = resultCallback;
        this.requestId = requestId;
        this.payload = payload;
    }

    @Override
    public void run() {
        int status = 0;
        String text = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                    text = bytes.toString("UTF-8");
                } finally {
                    in.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log2.warn("DirectPostTask", e, "post failed");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (resultCallback != null) {
            resultCallback.onPacket(requestId, status >= 200 && status < 300, text, status, payload);
        }
    }
}
