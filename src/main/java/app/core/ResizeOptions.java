package app.core;

/**
 * The largest size, in pixels, a pipeline image is decoded at; 0 leaves that side unbounded.
 */
public final class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
