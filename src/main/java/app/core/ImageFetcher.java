package app.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

        final CacheListener prefetchListener = new CacheListener( this, requestQueue, decodeHandler,
                        Collections.unmodifiableMap( pending ) );

        // Register listener if not already registered
        if (!requestQueue.prefetchListeners.contains(prefetchListener)) {
            requestQueue.prefetchListeners.add(prefetchListener);
        }
    }

    public final void flushCache() {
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
        ImageFetcher fetcher = cache != null ? cache.imageFetcher : null;
        if (fetcher == null) {
            callback.onResult(null, "image_fetcher_null", null);
            return;
        }
        fetcher.request(imageId, callback);
    }

    /** Queues callback for image imageId and lets the fetch thread look the image up. */
    public final void request(final long imageId, final DataCallback callback) {
        synchronized (pending) {
            List callbacks = (List) pending.get(imageId);
            if (callbacks == null) {
                callbacks = new ArrayList();
                pending.put(imageId, callbacks);
            }
            // A caller on the main thread may block it until the bytes arrive, so its callbacks
            // are called on the decode thread rather than posted to the main thread.
            callbacks.add(Looper.getMainLooper().getThread() == Thread.currentThread()
                    ? new MainThreadWaiter(callback) : callback);
        }
        fetchHandler.schedule(FetchCallback.FETCH, 0, 0, imageId);
    }

    /**
     * Hands image imageId's bytes (or, with null data, the failure) to every callback waiting for
     * it: on the decode thread the bytes are checked to be a readable image, then the result goes
     * to the main thread.
     */
    public final void deliver(final long imageId, final byte[] data, final String reason, final Throwable error) {
        final List callbacks = (List) pending.remove(imageId);
        if (callbacks == null) {
            return;
        }
        decodeHandler.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = data;
                String why = reason;
                Throwable cause = error;
                if (bytes != null) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        bytes = null;
                        why = "image_decode_failed";
                    }
                }
                List toMain = new ArrayList();
                for (int i = 0; i < callbacks.size(); i++) {
                    Object callback = callbacks.get(i);
                    if (callback instanceof MainThreadWaiter) {
                        ((MainThreadWaiter) callback).callback.onResult(bytes, why, cause);
                    } else {
                        toMain.add(callback);
                    }
                }
                if (!toMain.isEmpty()) {
                    mainHandler.schedule(MainCallback.DELIVER, 0, 0, new MainCallback.Delivery(toMain, bytes, why, cause));
                }
            }
        });
    }

    /** A callback whose caller was on the main thread; it is called on the decode thread. */
    public static final class MainThreadWaiter {
        public final DataCallback callback;

        public MainThreadWaiter(DataCallback callback) {
            this.callback = callback;
        }
    }
}
