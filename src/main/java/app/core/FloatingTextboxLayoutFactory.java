package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the floating_textbox layout in code: its root frame, as in res/layout/floating_textbox.xml.
 */
public final class FloatingTextboxLayoutFactory implements ViewFactory {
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
