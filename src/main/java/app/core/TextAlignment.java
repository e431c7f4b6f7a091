package app.core;

import android.view.Gravity;

/**
 * Turns a horizontal text alignment (ActionType.ALIGN_NORMAL, ALIGN_OPPOSITE, ALIGN_CENTER) into
 * the horizontal gravity of a text field.
 */
public final class TextAlignment {
    private TextAlignment() {
    }

    public static int toGravity(Integer alignment) {
        if (ActionType.ALIGN_CENTER.equals(alignment)) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if (ActionType.ALIGN_OPPOSITE.equals(alignment)) {
            return Gravity.END;
        }
        return Gravity.START;
    }
}
