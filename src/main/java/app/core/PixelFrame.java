package app.core;

/**
 * One frame of the screen as ARGB pixels, row by row, width x height.
 */
public final class PixelFrame {
    public final int[] pixels;
    public final int width;
    public final int height;

    public PixelFrame(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}
