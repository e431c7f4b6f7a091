package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data attached to a marker point. It must be locked before the marker stores it, and a locked
 * one takes no more values.
 */
public final class PointData {
    public final Map<String, String> values = new LinkedHashMap<>();
    public final Map<String, Integer> types = new LinkedHashMap<>();
    public boolean locked;

    public void put(String key, String value, int type) {
        if (locked) {
            throw new IllegalStateException("PointData is locked");
        }
        values.put(key, value);
        types.put(key, type);
    }
}
