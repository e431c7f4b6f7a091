package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * The background half of an image fetch that missed the memory cache: reads and decodes the
 * request's uri, keeps the image in the memory cache under the request's key, and hands the
 * result (or failure) to the controller on the fetcher's UI executor, under the request id it was
 * started with; a controller that moved on to another request is left alone.
 */
public final class ExecutorTask implements Runnable {
    public final ImageFetcher2 fetcher;
    public final long requestId;
    public final ImageController controller;
    public final ImageRequest request;
    public final Object callerContext;

    public ExecutorTask(ImageFetcher2 fetcher, long requestId, ImageController controller, ImageRequest request,
            Object callerContext) {
        this.fetcher = fetcher;
        this.requestId = requestId;
        this.controller = controller;
        this.request = request;
        this.callerContext = callerContext;
    }

    @Override
    public void run() {
        if (this.controller.getRequestId() != this.requestId) {
            return;
        }
        final AsyncResult result = new AsyncResult();
        final ControllerSubscriber subscriber =
                new ControllerSubscriber(this.controller, IdGenerator.toKey(this.requestId), false);
        this.fetcher.uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (controller.getRequestId() == requestId) {
                    controller.setDataSource(result);
                    subscriber.onSubmitted(result);
                } else {
                    result.close();
                }
            }
        });
        try {
            if (this.request.uri == null) {
                throw ImageFetcher2.errorNoRequest;
            }
            byte[] bytes = PipelineImageLoader.read(this.request.uri);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("undecodable image " + this.request.uri);
            }
            CloseableReference reference = new CloseableReference(new BitmapImage(bitmap, bytes, true));
            CacheKey key = this.request.cacheKey;
            MemoryCache cache = this.fetcher.cacheHolder.imageCaches.memoryCache;
            if (key != null && cache != null) {
                CloseableReference cached = reference.cloneOrNull();
                Object old = cache.put(key, cached);
                if (old instanceof CloseableReference && old != cached) {
                    ((CloseableReference) old).close();
                }
            }
            result.set(reference, true, MapUtils.of("origin", "local"));
        } catch (IOException | RuntimeException e) {
            result.setFailure(e);
        }
        this.fetcher.uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (result.getFailureCause() != null) {
                    subscriber.onFailure(result);
                } else {
                    subscriber.onSuccess(result);
                }
            }
        });
    }
}
