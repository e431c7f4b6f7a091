package app.core;

/**
 * What a video file says about itself: size in pixels, rotation, length, bit rate and format
 * (its mime type).
 */
public final class VideoMetadata {
    public final int width;
    public final int height;
    public final int rotation;
    public final long durationMs;
    public final int bitrate;
    public final String format;

    public VideoMetadata(int width, int height, int rotation, long durationMs, int bitrate, String format) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.durationMs = durationMs;
        this.bitrate = bitrate;
        this.format = format;
    }
}
