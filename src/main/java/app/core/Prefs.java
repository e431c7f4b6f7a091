package app.core;

/**
 * Session values kept in the app's main preferences (see PrefStore).
 */
public final class Prefs {
    public static long getLong(String key, long defaultValue) {
        return PrefStore.getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefStore.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PrefStore.putInt(key, value);
    }
}
