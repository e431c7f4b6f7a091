package core;

import android.content.Context;

import app.core.Log2;

/**
 * Loads the classes the first screens need ahead of time, so the first login does not pay for
 * loading them.
 */
public final class ClassPreloader {
    static final String[] CLASSES = {
            "app.core.LoginSession",
            "app.core.EventQueue",
            "app.core.Packet",
            "app.core.ByteBuf",
            "app.core.SessionChannel",
            "app.core.PerformanceMarkerLogger",
            "com.brileza.common.xmob.ui.MScreen",
    };

    private ClassPreloader() {
    }

    /**
     * Returns how many classes were loaded. A missing class is logged when logMissing is set.
     */
    public static int preload(Context context, boolean initialize, boolean logMissing) {
        ClassLoader loader = context.getClassLoader();
        int loaded = 0;
        for (String name : CLASSES) {
            try {
                Class.forName(name, initialize, loader);
                loaded++;
            } catch (ClassNotFoundException | LinkageError e) {
                if (logMissing) {
                    Log2.logMessage("ClassPreloader", "Cannot preload " + name + ": " + e);
                }
            }
        }
        return loaded;
    }
}
