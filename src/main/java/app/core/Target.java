package app.core;

/**
 * One divider line of a DividerComponent: its color, thickness and side insets.
 */
public final class Target {
    public int color;
    public int thickness = 1;
    public int insetStart;
    public int insetEnd;
}
