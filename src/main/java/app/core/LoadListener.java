package app.core;

/**
 * Where the screen image cache hears the outcome of a disk-cache load: the bytes go into the
 * memory cache as if they had come from the gateway; a miss leaves the image to the gateway.
 */
public final class LoadListener {
    public final ScreenImageCache cache;

    public LoadListener(ScreenImageCache cache) {
        this.cache = cache;
    }

    public final void onDiskLoad(long imageId, byte[] data) {
        this.cache.putBytes(imageId, data, 0, 0, false, false);
        ScreenImageCache.notifyImageLoaded(this.cache, imageId);
    }

    public final void onDiskMiss(long imageId) {
        ScreenImageCache.markRequestSent(this.cache, imageId, 0, false);
    }
}
