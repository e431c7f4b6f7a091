package app.core;

/**
 * A laid-out component of a screen form as the touch code sees it: its id and its bounds in
 * screen pixels.
 */
public class LiteComponent {
    public final short id;
    public int x;
    public int y;
    public int width;
    public int height;
    /** What accessibility services read for this component. */
    public CharSequence text;

    public LiteComponent(short id) {
        this.id = id;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
