package app.core;

/**
 * Where the upload command finds a picked photo: in the device's media store by its id
 * (useMediaStore, the default), or else in the bytes the image cache keeps for it.
 */
public final class MediaCacheFlags {
    public static volatile boolean useMediaStore = true;

    private MediaCacheFlags() {
    }
}
