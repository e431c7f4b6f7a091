package app.core;

import android.content.Context;
import android.util.Log;

import com.jakewharton.disklrucache_fb.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The image disk caches, by cache type (0 holds the screen images, in the app's image store), and
 * the one background thread their save and load tasks run on in DiskCacheTask order.
 */
public final class DiskCacheManager {
    public static final long MAX_SIZE = 10485760L;
    private static DiskCacheManager instance;

    public final Context context;
    public final Map caches = new ConcurrentHashMap();
    public final Object lock = new Object();
    public final Executor executor;

    public DiskCacheManager(Context context) {
        this.context = context;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "image-disk-cache");
                    thread.setDaemon(true);
                    return thread;
                });
        this.executor = pool;
    }

    /** The manager, made on first use with cache 0 opened; null while the app has no context. */
    public static synchronized DiskCacheManager getInstance() {
        if (instance == null) {
            Context context = AppContextProvider.getContext();
            if (context == null) {
                return null;
            }
            DiskCacheManager manager = new DiskCacheManager(context);
            manager.open((byte) 0, new File(AppContext.instance.getImageStore(), "disk"));
            instance = manager;
        }
        return instance;
    }

    /** Opens the disk cache of type in directory; a failure leaves the type without a cache. */
    public final void open(byte type, File directory) {
        try {
            this.caches.put(type, new LoadStats(DiskLruCache.open(directory, 1, MAX_SIZE)));
        } catch (IOException e) {
            Log.e("ImagesDiskCacheManager", "diskcache/can't open " + directory, e);
        }
    }
}
