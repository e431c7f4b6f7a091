package app.core;

/**
 * Bounds on the screen in pixels (left, top, right, bottom), such as the area a native input
 * opens over when a command is run for a component that is on display.
 */
public final class RenderContext2 {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public RenderContext2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
