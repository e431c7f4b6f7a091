package app.core;

/**
 * Edges of a record's box, read by RecordDecoder behind their own presence bits.
 */
public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
