package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from the urls the gateway redirects them to, on the task dispatcher's threads,
 * and puts them into the screen image cache as if the gateway had sent them.
 */
public final class UrlImageLoader {
    /** The pipeline settings the loads run under. */
    public final PipelineConfig config;

    public UrlImageLoader(PipelineConfig config) {
        this.config = config;
    }

    /** A request for the image descriptor names, loaded from url for destination. */
    public BaseImageRequest createRequest(Object descriptor, Object destination, String url) {
        long imageId = descriptor instanceof Long ? (Long) descriptor : url.hashCode();
        return new BaseImageRequest(imageId, descriptor, destination);
    }

    public static void start(UrlImageLoader loader, final BaseImageRequest request, final SourceHolder holder,
            final PartTracker.Listener listener) {
        TaskDispatcher.executor.execute(() -> {
            try {
                byte[] bytes = fetch(holder.url);
                request.buffer = bytes;
                request.received = bytes.length;
                request.setComplete();
                CallSession session = AppContext.instance.callSession;
                if (session != null && session.imageCache != null && bytes.length > 0) {
                    session.imageCache.putBytes(request.imageId, bytes, 0, 0, false, false);
                    ScreenImageCache.notifyImageLoaded(session.imageCache, request.imageId);
                }
            } catch (IOException e) {
                ErrorReporter.INSTANCE.report((short) 423, "redirect load failed " + request.imageId, e);
            } finally {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[16384];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
