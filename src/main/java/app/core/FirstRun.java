package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether this is the first run of the app since it was installed: the first process that finds
 * no "first_run_seen" mark in its preferences is the first run, and leaves the mark. It is worked
 * out once, when the class is first used.
 */
public final class FirstRun {
    public static final boolean isFirstRun;
    public static final boolean initialized;

    static {
        Context context = AppContextProvider.getContext();
        SharedPreferences prefs = context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
        isFirstRun = !prefs.getBoolean("first_run_seen", false);
        if (isFirstRun) {
            prefs.edit().putBoolean("first_run_seen", true).apply();
        }
        initialized = true;
    }

    private FirstRun() {
    }
}
