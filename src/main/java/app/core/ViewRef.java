package app.core;

import android.view.View;

/**
 * Reference to a view.
 */
public final class ViewRef {
    /**
     * Mutable holder that stays null until a view is assigned.
     */
    public View view;
}
