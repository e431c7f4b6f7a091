package app.core;

import android.text.TextUtils;

/**
 * Named settings kept in the app's main preferences (see PrefStore): server addresses, device
 * ids, push state and the current user. String arrays are stored as one string joined with
 * SEPARATOR.
 */
public final class Config2 {
    public static final String SEPARATOR = ",";
    /** The same settings as an object, for callers that store maps through an instance. */
    public static final Config2 INSTANCE = new Config2();
    public static final Config2 instance = INSTANCE;

    /** Keys are stored under their own name in the shared preferences file. */
    public static String key(String name) {
        return name;
    }

    public static int getInt(String key, int defaultValue) {
        return PrefStore.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefStore.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PrefStore.getString(key, defaultValue);
    }

    /** False when unset. */
    public static boolean getBoolean(String key) {
        return PrefStore.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefStore.getBoolean(key, defaultValue);
    }

    /** The stored array, or null when the key is unset. */
    public static String[] getStringArray(String key) {
        String joined = PrefStore.getString(key, null);
        return joined == null ? null : split(joined);
    }

    /** The stored array of decimal numbers, or null when the key is unset. */
    public static int[] getIntArray(String key) {
        String[] parts = getStringArray(key);
        if (parts == null) {
            return null;
        }
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /** The parts of a string made by join; "" gives no parts. */
    public static String[] split(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split(SEPARATOR, -1);
    }

    public static String join(String[] parts) {
        return TextUtils.join(SEPARATOR, parts);
    }

    public static void putInt(String key, int value) {
        PrefStore.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        PrefStore.putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PrefStore.putBoolean(key, value);
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        PrefStore.putString(key, value);
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getUserId() {
        return PrefStore.getUserId();
    }

    /** The user id recorded at the last user change, 0 when none was. */
    public static long getCurrentUserId() {
        return getLong("current_user_id", 0L);
    }

    /**
     * Text for the few labels the client draws itself. Screens come translated from the server;
     * these labels have no translation table on the device, so the built-in text is shown.
     */
    public static String localize(String text) {
        return text;
    }

    /** A map stored by putMap (string keys and values), or null when the key is unset or unreadable. */
    public java.util.Map<String, String> getMap(String key) {
        String json = PrefStore.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Map<String, String> map = new java.util.HashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, object.getString(name));
            }
            return map;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Stores the map as a JSON object; values are stored as strings (an enum by its name). */
    public void putMap(String key, java.util.Map map) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            for (Object entry : map.entrySet()) {
                java.util.Map.Entry e = (java.util.Map.Entry) entry;
                Object value = e.getValue();
                object.put(String.valueOf(e.getKey()), value instanceof Enum ? ((Enum) value).name() : String.valueOf(value));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        PrefStore.putString(key, object.toString());
    }

    /** The key of the signed-in session that per-carrier caches are kept under: the user id. */
    public static String getSessionKey() {
        return Long.toString(getUserId());
    }
}
