package app.core;

import android.content.Context;

/**
 * Entry point the tray uses to ask for push registration again; the work is PushRegistrar's.
 * pushDisabled is set while the user has turned pushes off, and then arriving pushes are dropped.
 */
public final class PushRegistrar2 {
    public static volatile boolean pushDisabled;

    /**
     * Registers again unless pushes are off. The caller clears the stored token first, so a new
     * one is requested.
     */
    public static void register(Context context) {
        if (pushDisabled) {
            return;
        }
        PushRegistrar.register(AppContext.instance);
    }
}
