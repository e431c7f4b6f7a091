package app.core;

/**
 * How many scans of a progressive JPEG are decoded before the image is final: every good scan
 * from minScans on.
 */
public final class DecodeConfig {
    public int minScans = 1;

    /** Whether the scanNumber-th scan is decoded. */
    public boolean decodesScan(int scanNumber) {
        return scanNumber >= this.minScans;
    }
}
