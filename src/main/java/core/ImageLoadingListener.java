package core;

/**
 * Hears how the app's image loads end, by image id: loaded (with its size in bytes) or failed.
 */
public interface ImageLoadingListener {
    void onImageLoaded(long imageId, int byteCount);

    void onImageFailed(long imageId, Throwable error);
}
