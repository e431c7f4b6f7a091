package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last-known values (the last host dialled, the event being handled...) kept for error and crash
 * reports.
 */
public final class Diagnostics {
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    /** Stores the value under the key, replacing the previous one; a null value removes it. */
    public static void record(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Tags what the current thread is doing, such as the type of the event being dispatched. */
    public static void addTag(String key, String value) {
        record(key, value);
    }

    public static String get(String key) {
        return values.get(key);
    }
}
