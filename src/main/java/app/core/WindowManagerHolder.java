/*
 * Keeps one window manager reference in a final field, set once by the constructor.
 */
package app.core;

import com.facebook.litf.ui.AndroidWindowManager;

public final class WindowManagerHolder {
    public final AndroidWindowManager windowManager;

    public WindowManagerHolder(AndroidWindowManager androidWindowManager) {
        this.windowManager = androidWindowManager;
    }
}
