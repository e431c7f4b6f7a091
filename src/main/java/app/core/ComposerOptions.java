package app.core;

/**
 * What the media composer command allows: video, camera, gallery, text and location, its title,
 * and how many photos and videos (and items in all) may be attached; fromServer marks options a
 * command sent rather than the app's defaults.
 */
public final class ComposerOptions {
    public boolean allowsVideo;
    public boolean allowsCamera;
    public boolean allowsGallery;
    public boolean allowsText;
    public boolean allowsLocation;
    public boolean fromServer;
    public String title;
    public int maxPhotos;
    public int maxVideos;
    public int minCount;
    public int maxCount;
}
