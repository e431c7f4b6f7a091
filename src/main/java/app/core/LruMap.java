package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops its least recently used entry once it holds more than
 * MAX_ENTRIES, so requests nobody collects cannot pile up.
 */
public final class LruMap extends LinkedHashMap {
    public static final int MAX_ENTRIES = 64;

    public LruMap() {
        super(16, 0.75f, true);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > MAX_ENTRIES;
    }
}
