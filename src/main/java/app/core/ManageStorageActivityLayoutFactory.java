package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the manage_storage_activity layout in code: its root frame, as in res/layout/manage_storage_activity.xml.
 */
public final class ManageStorageActivityLayoutFactory implements ViewFactory {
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
