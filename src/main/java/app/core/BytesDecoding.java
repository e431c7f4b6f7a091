package app.core;

/**
 * Whether received resource blocks are decoded and stored. While disabled the blocks are dropped
 * and their requests still count as done.
 */
public final class BytesDecoding {
    public static volatile boolean disabled;

    private BytesDecoding() {
    }
}
