package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into a JSON object for a log event; a value JSON cannot hold is left out.
 */
public final class JsonFields {
    private JsonFields() {
    }

    public static void putString(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log2.warn("JsonFields", e, "could not put " + key);
        }
    }

    public static void putBoolean(JSONObject object, String key, boolean value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log2.warn("JsonFields", e, "could not put " + key);
        }
    }

    public static void putLong(JSONObject object, String key, long value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log2.warn("JsonFields", e, "could not put " + key);
        }
    }
}
