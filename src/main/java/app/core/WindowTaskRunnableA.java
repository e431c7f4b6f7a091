/*
 * Captures a window manager, action code and flags so the window action can run later on whatever
 * thread or queue executes this Runnable.
 */
package app.core;

import com.facebook.litf.ui.AndroidWindowManager;

public final class WindowTaskRunnableA implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.ComponentsFactory$8";
    public final int actionCode;
    public final short actionFlags;
    public final AndroidWindowManager windowManager;

    public WindowTaskRunnableA(AndroidWindowManager androidWindowManager, int i, short s) {
        this.windowManager = androidWindowManager;
        this.actionCode = i;
        this.actionFlags = s;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each run performs the same stored action again; nothing guards against repeats.
        WindowActions.perform(this.windowManager, this.actionCode, this.actionFlags);
    }
}
