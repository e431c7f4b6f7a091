package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small unmodifiable maps built from key/value pairs.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static Map of(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    public static Map of(String key1, Object value1, String key2, Object value2) {
        Map map = new HashMap(4);
        map.put(key1, value1);
        map.put(key2, value2);
        return Collections.unmodifiableMap(map);
    }
}
