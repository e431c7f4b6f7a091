package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import core.PrefMode;
import core.PrefWriterImpl;

/**
 * The app's main preferences: a SharedPreferences file named after the package. ClientApplication
 * sets the writer, package name and mode in onCreate; until then the file is found from
 * AppContextHolder.
 */
public final class PrefStore {
    /** The key the login stores the signed-in user's id under. */
    public static final String KEY_USER_ID = "user_id";

    public static volatile PrefWriterImpl writer;
    public static volatile String packageName;
    public static volatile PrefMode mode;

    public static SharedPreferences prefs() {
        Context context = AppContextHolder.get();
        String name = packageName != null ? packageName : context.getPackageName();
        int contextMode = mode != null ? mode.contextMode : 0;
        return context.getSharedPreferences(name, contextMode);
    }

    private static void write(SharedPreferences.Editor editor) {
        PrefWriterImpl w = writer;
        if (w != null) {
            w.write(editor);
        } else {
            editor.apply();
        }
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /** False when unset. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        write(prefs().edit().putLong(key, value));
    }

    public static void putInt(String key, int value) {
        write(prefs().edit().putInt(key, value));
    }

    public static void putBoolean(String key, boolean value) {
        write(prefs().edit().putBoolean(key, value));
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        write(value == null ? editor.remove(key) : editor.putString(key, value));
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getUserId() {
        return getLong(KEY_USER_ID, 0L);
    }

    /** Same as getUserId; crash reports attach it when it is not 0. */
    public static long getStoredUserId() {
        return getUserId();
    }

    /**
     * The advertising id's stored limit-tracking state as its StatusTokens token, or
     * null before a read stored one ("advertising_status" unset or -1).
     */
    public static Integer getAdvertisingStatus() {
        int stored = getInt("advertising_status", -1);
        if (stored == StatusTokens.LIMITED) {
            return StatusTokens.LIMITED;
        }
        if (stored == StatusTokens.NOT_LIMITED) {
            return StatusTokens.NOT_LIMITED;
        }
        if (stored == StatusTokens.UNAVAILABLE) {
            return StatusTokens.UNAVAILABLE;
        }
        return null;
    }
}
