package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads an image's encoded bytes through the pipeline (a file, a content uri or a registered
 * image) on the task dispatcher's threads and hands them, or the failure, to a DataCallback.
 */
public final class PipelineImageLoader {
    /** The context a load runs under unless its caller gives its own. */
    public static final RequestContext DEFAULT_CONTEXT = new RequestContext(0, 0, 0, 0L);
    /** The pipeline settings, among them the caller context its cache keys are made with. */
    public static final PipelineConfig config = new PipelineConfig();

    public final ImageRequestFactory requestBuilders = new ImageRequestFactory();
    /** Unsuccessful results seen so far; only the first few are reported. */
    public final AtomicInteger failures = new AtomicInteger();

    /**
     * Loads the image builder describes for callback. quality, maxSize and the view size are what
     * the image is shown at; errors get read failures under code 327.
     */
    public final void load(final ImageRequestBuilderImpl builder, int quality, int maxSize, int viewWidth, int viewHeight,
            final DataCallback callback, final Config errors, final RequestContext context) {
        final ImageRequestResult request = builder.build();
        TaskDispatcher.executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes;
                try {
                    bytes = read(request.uri);
                } catch (IOException | RuntimeException e) {
                    if (failures.incrementAndGet() <= 5) {
                        report(errors, (short) 327, "read_failed", request, null);
                    }
                    callback.onResult(null, "image_read_failed", e);
                    return;
                }
                callback.onResult(bytes, null, null);
            }
        });
    }

    /** The bytes behind uri: a file path, a file:// uri or any uri the content resolver opens. */
    public static byte[] read(Uri uri) throws IOException {
        InputStream in;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            Context context = AppContextProvider.getContext();
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Reports an unsuccessful fetch of source to errors under code, with the result's failure. */
    public static void report(Config errors, short code, String message, ImageRequestResult source, AsyncResult result) {
        if (errors == null) {
            return;
        }
        Throwable cause = result != null ? result.getFailureCause() : null;
        String where = source != null && source.uri != null ? " uri=" + source.uri : "";
        errors.reportError(code, message + where, cause);
    }
}
