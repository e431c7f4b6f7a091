/*
 * Measures elapsed milliseconds per key with the monotonic SystemClock.elapsedRealtime, plus a
 * side map that holds each key's module set.
 */
package app.core;

import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ElapsedTimer {
    public final ConcurrentHashMap<Object, Long> startTimes = new ConcurrentHashMap<>();

    public final ConcurrentHashMap<Object, Set<String>> durations = new ConcurrentHashMap<>();

    public final Long elapsedAndReset(Object key) {
        // Removing the start lets each start be measured only once; an unknown key yields null.
        Long remove = this.startTimes.remove(key);
        if (remove == null) {
            return null;
        }
        return SystemClock.elapsedRealtime() - remove;
    }

    public final void markStart(Object key) {
        this.startTimes.put(key, SystemClock.elapsedRealtime());
    }
}
