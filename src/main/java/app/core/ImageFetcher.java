/*
 * Sets up the executors, bitmap pool and prefetch listener that image loading runs on, and routes
 * a session's image request to its fetcher. The constructor wires a fetch executor on the given
 * looper and a main-looper executor, each with a callback holding this fetcher, plus a decode
 * executor chosen by feature flag, then registers a listener on the screen image cache that sees
 * the pending map read-only. Pool trimming is always done on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ImageFetcher {

    public final Context context;
    public final ScreenImageCache requestQueue;

    public final Config config;

    public final LooperExecutor fetchHandler;
    public final Executor decodeHandler;
    public final LooperExecutor mainHandler;

    public final Map pending = Collections.synchronizedMap(new LruMap());
    public final BitmapPool bitmapPool;

    public ImageFetcher(final Context context, final ScreenImageCache requestQueue, final Config config, final Looper platformLooper ) {
        super();

        this.context = context;
        this.requestQueue = requestQueue;
        this.config = config;

        fetchHandler = HandlerExecutorFactory.createHandlerExecutor("IMAGE-FETCHER-FETCH", platformLooper,
                new FetchCallback(this));

        // With feature 1078 decoding shares TaskDispatcher's executor; otherwise a dedicated
        // background HandlerThread is started before its looper is taken.
        if( FeatureFlags.isEnabled(1078) ) {
            decodeHandler = TaskDispatcher.executor;
        } else {
            HandlerThread decodeThread = new HandlerThread("decode_thread", Process.THREAD_PRIORITY_BACKGROUND);
            decodeThread.start();
            decodeHandler = HandlerExecutorFactory.createHandlerExecutor("IMAGE-FETCHER-DECODE", decodeThread.getLooper(), null);
        }
        mainHandler = HandlerExecutorFactory.createHandlerExecutor("IMAGE-FETCHER-MAIN", Looper.getMainLooper(), new MainCallback(this));

        if (FeatureFlags.isEnabled(1944)) {
            bitmapPool = new PooledBitmapPool();
        } else {
            bitmapPool = new UnpooledBitmapPool();
        }

        // The listener gets an unmodifiable view of pending, and registration is skipped when the
        // queue already holds an equal listener.
        final CacheListener prefetchListener = new CacheListener( this, requestQueue, decodeHandler,
                        Collections.unmodifiableMap( pending ) );

        // Register listener if not already registered
        if (!requestQueue.prefetchListeners.contains(prefetchListener)) {
            requestQueue.prefetchListeners.add(prefetchListener);
        }
    }

    public final void flushCache() {
        // Off the main thread the trim is posted there as a FlushTask, so this call returns before
        // trimming happens.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            BitmapPool.trimMemory( bitmapPool, -1 );
            return;
        }

        final FlushTask flushTask = new FlushTask(this);
        Dispatcher.mainThread.post(flushTask);
    }

    /**
     * Reads image imageId's bytes for callback through the session's image fetcher: at once when
     * the screen image cache holds the whole image, else once the cache has loaded it from disk
     * or the gateway. With no fetcher the callback gets the reason "image_fetcher_null".
     */
    public static void fetch(final CallSession session, final long imageId, final DataCallback callback) {
        ScreenImageCache cache = session.imageCache;
        // A missing cache and a cache without a fetcher end in the same error callback.
        ImageFetcher fetcher = cache != null ? cache.imageFetcher : null;
        if (fetcher == null) {
            callback.onResult(null, "image_fetcher_null", null);
            return;
        }
        FetchCallback.request(fetcher, imageId, callback);
    }
}
