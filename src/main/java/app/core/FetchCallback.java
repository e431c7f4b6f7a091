package app.core;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The image fetcher's fetch thread: for a FETCH message (obj the image id) it looks the image up
 * in the screen image cache. A complete image is handed to its waiting callbacks; a missing one
 * has now been asked for (from the disk cache or the gateway) and is fetched again when the cache
 * reports it loaded.
 */
public final class FetchCallback implements Handler.Callback {
    public static final int FETCH = 1;

    public final ImageFetcher fetcher;

    public FetchCallback(ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != FETCH) {
            return false;
        }
        long imageId = (Long) message.obj;
        if (!this.fetcher.pending.containsKey(imageId)) {
            return true;
        }
        CachedImage image;
        try {
            image = this.fetcher.requestQueue.getCachedImage(imageId, false);
        } catch (RuntimeException e) {
            deliver(imageId, null, "image_read_exception", e);
            return true;
        }
        if (image != null) {
            deliver(imageId, image.getBytes(), null, null);
        }
        return true;
    }

    /** Queues callback for image imageId of fetcher and lets the fetch thread look the image up. */
    public static void request(final ImageFetcher fetcher, final long imageId, final DataCallback callback) {
        Map pending = fetcher.pending;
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
        fetcher.fetchHandler.schedule(FETCH, 0, 0, imageId);
    }

    /**
     * Hands image imageId's bytes (or, with null data, the failure) to every callback waiting for
     * it: on the decode thread the bytes are checked to be a readable image, then the result goes
     * to the main thread.
     */
    public final void deliver(final long imageId, final byte[] data, final String reason, final Throwable error) {
        final List callbacks = (List) this.fetcher.pending.remove(imageId);
        if (callbacks == null) {
            return;
        }
        this.fetcher.decodeHandler.execute(new Runnable() {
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
                    fetcher.mainHandler.schedule(MainCallback.DELIVER, 0, 0, new MainCallback.Delivery(toMain, bytes, why, cause));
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
