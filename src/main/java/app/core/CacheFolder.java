package app.core;

/**
 * Well-known folders in the app's cache directories; toString gives the folder's name on disk.
 */
public enum CacheFolder {
    FONT("fonts"),
    VIDEO("video"),
    IMAGES("images"),
    VIDEO_EXO_PLAYER("ExoPlayerCacheDir"),
    IMAGE_CACHE("image_cache"),
    OTHER("other");

    public final String folderName;

    CacheFolder(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public String toString() {
        return this.folderName;
    }
}
