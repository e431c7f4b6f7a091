package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds gallery thumbnails on its own worker thread (ThumbnailHandlerCallback) and delivers each
 * on the main thread (ThumbnailDeliveryTask) to its listener, under the key it was asked with.
 */
public final class ThumbnailFetcher {
    /** Receives a thumbnail (null when none could be made) for the key it was requested under. */
    public interface Listener {
        void onThumbnailLoaded(Object key, Bitmap bitmap);
    }

    /** Thumbnails already made, by media store id, shared by every fetcher. */
    public static final LruCache<Integer, Bitmap> thumbnailCache = new LruCache<>(200);

    public final Context context;
    public final ContentResolver contentResolver;
    public final Listener listener;
    /** Pending requests: key (usually the cell's view) to the clip it should show. */
    public final Map requests = Collections.synchronizedMap(new HashMap());
    /** The user's rotation of each clip, by media store id. */
    public final Map<Integer, Integer> rotations = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    /** Ids asked for and not made yet. */
    public final Set<Integer> pendingIds = Collections.synchronizedSet(new HashSet<Integer>());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HandlerThread workerThread;
    public final Handler workerHandler;

    public ThumbnailFetcher(Context context, Listener listener) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.listener = listener;
        this.workerThread = new HandlerThread("ThumbnailFetcher");
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper(), new ThumbnailHandlerCallback(this));
    }

    /**
     * Asks for clip's thumbnail under key. A cached thumbnail is delivered at once; otherwise the
     * worker makes it. A newer request under the same key replaces an older one.
     */
    public final void request(Object key, TrimmedClip clip) {
        Bitmap cached = thumbnailCache.get(clip.mUploadId);
        if (cached != null && !cached.isRecycled()) {
            this.requests.remove(key);
            this.listener.onThumbnailLoaded(key, cached);
            return;
        }
        this.requests.put(key, clip);
        this.rotations.put(clip.mUploadId, clip.mUserRotateDegree);
        this.pendingIds.add(clip.mUploadId);
        this.workerHandler.obtainMessage(0, key).sendToTarget();
    }

    /** Stops the worker; pending requests are dropped. */
    public final void quit() {
        this.requests.clear();
        this.workerThread.quit();
    }
}
