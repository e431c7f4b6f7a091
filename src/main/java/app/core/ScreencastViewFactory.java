package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds the overlay's buttons and the window parameters the overlay is added with.
 */
public final class ScreencastViewFactory {
    private ScreencastViewFactory() {
    }

    /** A button that takes an equal share (weight 1) of the overlay row. */
    public static Button createButton(Context context) {
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Window parameters for an overlay across the bottom of the screen that never takes focus;
     * extraFlags are added to the default flags.
     */
    public static WindowManager.LayoutParams createLayoutParams(int extraFlags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | extraFlags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        return params;
    }
}
