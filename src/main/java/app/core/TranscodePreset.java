package app.core;

/**
 * Target quality of a video transcode: the longer side in pixels and the bit rate.
 */
public enum TranscodePreset {
    STANDARD(1280, 2_000_000),
    LOW(640, 800_000);

    public final int maxSide;
    public final int bitrate;

    TranscodePreset(int maxSide, int bitrate) {
        this.maxSide = maxSide;
        this.bitrate = bitrate;
    }
}
