package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the app's crashes across runs: how many, and the time and exception of the last one.
 */
public final class CrashStore {
    static final String FILE = "crash_store";

    public final Context context;

    public CrashStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Written with commit, since the process may end right after. */
    public void recordCrash(Throwable t) {
        SharedPreferences prefs = prefs();
        prefs.edit()
                .putInt("crash_count", prefs.getInt("crash_count", 0) + 1)
                .putLong("last_crash_time", System.currentTimeMillis())
                .putString("last_crash_exception", t.getClass().getName() + ": " + t.getMessage())
                .commit();
    }

    public int getCrashCount() {
        return prefs().getInt("crash_count", 0);
    }

    public long getLastCrashTime() {
        return prefs().getLong("last_crash_time", 0L);
    }

    public String getLastCrashException() {
        return prefs().getString("last_crash_exception", null);
    }
}
