package app.core;

import android.graphics.Typeface;
import android.util.TypedValue;

import com.facebook.litf.components.text.LiteEditTextView;

/**
 * Applies a native edit field's gravity, font, text size (pixels) and style flags (1 bold,
 * 2 italic) to the view and records them on it.
 */
public final class EditTextStyler {
    /** Font families by the screen's font index. */
    public static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    private EditTextStyler() {
    }

    /**
     * reason says why the style is applied (ActionType.EDIT_TEXT_UPDATE for a mounted field);
     * every reason applies the full style and is recorded on the view.
     */
    public static void applyStyle(LiteEditTextView view, int gravity, int fontIndex, int textSize, int styleFlags, Integer reason) {
        view.gravity = gravity;
        view.fontIndex = fontIndex;
        view.textSize = textSize;
        view.styleFlags = styleFlags;
        view.lastStyleReason = reason;
        view.setGravity(gravity);
        Typeface family = fontIndex >= 0 && fontIndex < FONTS.length ? FONTS[fontIndex] : Typeface.DEFAULT;
        view.setTypeface(Typeface.create(family, styleFlags & 3), styleFlags & 3);
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
