/*
 * A LinkedHashMap from Integer to Long capped at 16 entries. After any insertion that takes it
 * past 16, the earliest-inserted entry is evicted.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLruMap extends LinkedHashMap<Integer, Long> {
    public final RecentIdCache owner;

    public BoundedLruMap(RecentIdCache owner) {
        super(16);
        this.owner = owner;
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        return size() > 16;
    }
}
