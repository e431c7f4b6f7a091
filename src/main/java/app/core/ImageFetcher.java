package app.core;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.Collections;
import java.util.Map;

public final class ImageFetcher {

    public final Context context;
    public final ScreenImageCache requestQueue;

    public final Config config;

    public final HandlerExecutor fetchHandler;
    public final ScheduledExecutor decodeHandler;
    public final HandlerExecutor mainHandler;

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
            decodeHandler = TaskDispatcher.INSTANCE;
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
        Dispatcher.MAIN.post(flushTask);
    }


}
