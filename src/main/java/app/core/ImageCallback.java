package app.core;

/**
 * Told when an image has been put together in the screen image cache (from the gateway or the
 * disk cache), by its image id.
 */
public interface ImageCallback {
    void onImageLoaded(long imageId);
}
