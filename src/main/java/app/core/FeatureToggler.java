package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;

/**
 * Numbered start-up features that later launches read before any preferences load. Each enabled
 * feature is a marker file "feature_toggle_<n>" in the files directory; ensureLoaded reads the
 * current set once, and setEnabled writes only real changes.
 */
public final class FeatureToggler {
    static final String PREFIX = "feature_toggle_";

    private static BitSet enabled;

    public static synchronized void ensureLoaded() {
        if (enabled != null) {
            return;
        }
        BitSet loaded = new BitSet();
        String[] names = AppContextProvider.getContext().getFilesDir().list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(PREFIX)) {
                    try {
                        loaded.set(Integer.parseInt(name.substring(PREFIX.length())));
                    } catch (NumberFormatException e) {
                        // Not one of ours; ignored.
                    }
                }
            }
        }
        enabled = loaded;
    }

    public static synchronized void setEnabled(Context context, int feature, boolean on) {
        ensureLoaded();
        if (enabled.get(feature) == on) {
            return;
        }
        File marker = new File(context.getFilesDir(), PREFIX + feature);
        try {
            if (on) {
                marker.createNewFile();
            } else {
                marker.delete();
            }
            if (marker.exists() == on) {
                enabled.set(feature, on);
            }
        } catch (IOException e) {
            Log2.w("FeatureToggler", "Could not " + (on ? "enable" : "disable") + " feature " + feature + ": " + e);
        }
    }
}
