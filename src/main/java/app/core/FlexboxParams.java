package app.core;

/**
 * The flexbox parameters a container lays its children out by (YogaLayoutHelper): the main axis
 * and the space between the children. A component keeps its parent's as flexboxParentParams.
 */
public final class FlexboxParams {
    /** Children follow each other top to bottom. */
    public static final int COLUMN = 0;
    /** Children follow each other left to right. */
    public static final int ROW = 1;

    public int direction = COLUMN;
    /** Space between two children along the main axis, in pixels. */
    public int gap;
}
