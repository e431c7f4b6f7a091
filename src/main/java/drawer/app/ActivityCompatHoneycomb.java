/*
 * Wraps two Activity methods in static package-private helpers, so callers pass the activity as an
 * explicit argument.
 */
package drawer.app;

import android.app.Activity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Static wrappers that call Activity methods directly.
 */
class ActivityCompatHoneycomb {
    static void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    /**
     * Forwards every argument unchanged to Activity.dump, which writes the activity's state to the
     * given writer.
     */
    static void dump(Activity activity, String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        activity.dump(prefix, fd, writer, args);
    }
}
