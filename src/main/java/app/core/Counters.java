package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Running totals keyed by status token: add() adds to one key, get() reads it back and
 * snapshot() copies them all. Safe to use from binder threads.
 */
public final class Counters {
    private final Map<Integer, Long> totals = new HashMap<>();

    /** Adds value to key's total in counters. */
    public static void add(Counters counters, Integer key, long value) {
        synchronized (counters.totals) {
            Long current = counters.totals.get(key);
            counters.totals.put(key, (current == null ? 0L : current) + value);
        }
    }

    /** The total for key; 0 when nothing was added. */
    public long get(Integer key) {
        synchronized (totals) {
            Long current = totals.get(key);
            return current == null ? 0L : current;
        }
    }

    public Map<Integer, Long> snapshot() {
        synchronized (totals) {
            return new HashMap<>(totals);
        }
    }
}
