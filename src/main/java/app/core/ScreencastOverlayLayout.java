package app.core;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The row of Cancel/Restart/Send buttons that floats over every app while the screen is recorded;
 * it keeps the window manager it was added to so it can take itself off.
 */
public final class ScreencastOverlayLayout extends LinearLayout {
    public final WindowManager windowManager;

    public ScreencastOverlayLayout(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Removes the overlay from the window manager if it is still attached. */
    public final void dismiss() {
        if (isAttachedToWindow() || getParent() != null) {
            this.windowManager.removeView(this);
        }
    }
}
