package app.core;

/**
 * Limits of a picker's selection: which kinds of media may be chosen (spanFlags: 1 photos, 2
 * videos, 0 both) and the largest video in megabytes (padding; 0 means no limit).
 */
public final class SelectionConfig {
    public static final int PHOTOS = 1;
    public static final int VIDEOS = 2;

    public final int spanFlags;
    public final int padding;

    public SelectionConfig(int spanFlags, int padding) {
        this.spanFlags = spanFlags;
        this.padding = padding;
    }
}
