package app.core;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The image fetcher's listener on the screen image cache: when an image someone is waiting for
 * has been loaded, the fetch is run again so its bytes reach the waiting callbacks. One fetcher
 * registers at most one listener per cache.
 */
public final class CacheListener implements ImageCallback {
    public final ImageFetcher fetcher;
    public final ScreenImageCache cache;
    public final Executor decodeExecutor;
    public final Map pending;

    public CacheListener(ImageFetcher fetcher, ScreenImageCache cache, Executor decodeExecutor, Map pending) {
        this.fetcher = fetcher;
        this.cache = cache;
        this.decodeExecutor = decodeExecutor;
        this.pending = pending;
    }

    @Override
    public final void onImageLoaded(long imageId) {
        if (this.pending.containsKey(imageId)) {
            this.fetcher.fetchHandler.schedule(FetchCallback.FETCH, 0, 0, imageId);
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CacheListener
                && ((CacheListener) other).fetcher == this.fetcher
                && ((CacheListener) other).cache == this.cache;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.fetcher) * 31 + System.identityHashCode(this.cache);
    }
}
