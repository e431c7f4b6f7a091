package app.core;

import android.view.View;

/**
 * Finds the view the renderer made for a component, by the component id it is tagged with.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The view under root tagged with key, or null. */
    public static View findView(View root, String key) {
        return root == null ? null : root.findViewWithTag(key);
    }
}
