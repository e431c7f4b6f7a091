package app.core;

/**
 * A component that can be shown larger than its cell (a web view sized to its content): its
 * expanded size, and how far that lies beyond the size it was given (heightOffset, widthOffset),
 * which the layout adds back when the component is expanded.
 */
public abstract class ResizableComponent extends ComponentTree2 {
    public int heightOffset;
    public int widthOffset;
    /** The size the content asks for; 0 until it has been measured, when the cell size stands in. */
    public int expandedHeight;
    public int expandedWidth;

    public int getExpandedHeight() {
        return expandedHeight > 0 ? expandedHeight : height;
    }

    public int getExpandedWidth() {
        return expandedWidth > 0 ? expandedWidth : width;
    }
}
