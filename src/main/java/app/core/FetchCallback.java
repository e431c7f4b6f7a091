package app.core;

import android.os.Handler;
import android.os.Message;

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
            this.fetcher.deliver(imageId, null, "image_read_exception", e);
            return true;
        }
        if (image != null) {
            this.fetcher.deliver(imageId, image.getBytes(), null, null);
        }
        return true;
    }
}
