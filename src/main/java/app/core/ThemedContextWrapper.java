package app.core;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context with a theme of its own, so a style applied to it reaches only the views built with it.
 */
public final class ThemedContextWrapper extends ContextThemeWrapper {
    public ThemedContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
