package app.core;

/**
 * The state a screen keeps for a mounted native edit field: whether it holds focus, whether the
 * field is blurred when the keyboard is hidden by a touch, and its top on the screen.
 */
public final class EditTextController {
    public boolean focused;
    public boolean blurOnHide;
    public int y;

    public int getY() {
        return this.y;
    }
}
