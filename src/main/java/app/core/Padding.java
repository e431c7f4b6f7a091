package app.core;

/**
 * Inner spacing of a scroll container on each side, in unit (0 pixels, 1 dips).
 */
public final class Padding {
    public int top;
    public int bottom;
    public int right;
    public int left;
    public byte unit;
}
