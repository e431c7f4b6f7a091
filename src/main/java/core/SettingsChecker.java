package core;

import android.content.Context;

/**
 * Reads on/off settings that are kept in the app's "settings" preferences file. A setting never
 * written is off.
 */
public final class SettingsChecker {
    static final String FILE = "settings";

    public static boolean isEnabled(Context context, String name) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(name, false);
    }
}
