/*
 * Holds a counter and a 16-entry BoundedLruMap that refers back to this cache.
 */
package app.core;

import java.util.LinkedHashMap;

public final class RecentIdCache {

    public int count = 0;

    public final LinkedHashMap cache = new BoundedLruMap(this);
}
