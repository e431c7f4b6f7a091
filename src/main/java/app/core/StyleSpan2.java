package app.core;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * The bold span laid over a server-sent styled range of an edit field's text.
 */
public final class StyleSpan2 extends StyleSpan {
    public StyleSpan2() {
        super(Typeface.BOLD);
    }
}
