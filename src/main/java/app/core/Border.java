package app.core;

/**
 * A container's border: line width, color and corner radius.
 */
public final class Border {
    public int width;
    public int color;
    public int radius;
}
