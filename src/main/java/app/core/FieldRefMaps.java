package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The field references the gateway sets for the screens (message 237): text and boolean values
 * by key, which components bound to a key show. Message 238 and a cache reset clear them by key
 * prefix.
 */
public final class FieldRefMaps {
    public final Map<String, String> stringRefs = new ConcurrentHashMap<>();
    public final Map<String, Boolean> booleanRefs = new ConcurrentHashMap<>();

    /** Removes every entry of map whose key starts with prefix ("" clears the map). */
    public static void clearPrefix(String prefix, Map map) {
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            if (((String) it.next()).startsWith(prefix)) {
                it.remove();
            }
        }
    }
}
