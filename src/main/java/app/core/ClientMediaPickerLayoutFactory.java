package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the client_media_picker layout in code: its root frame, as in res/layout/client_media_picker.xml.
 */
public final class ClientMediaPickerLayoutFactory implements ViewFactory {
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
