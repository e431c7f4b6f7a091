package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the empty layout (resource id 0): a bare frame.
 */
public final class EmptyLayoutFactory implements ViewFactory {
    @Override
    public final View createView(Context context, ViewGroup viewGroup, boolean attachToRoot) {
        FrameLayout root = new FrameLayout(context);
        if (attachToRoot && viewGroup != null) {
            viewGroup.addView(root);
            return viewGroup;
        }
        return root;
    }
}
