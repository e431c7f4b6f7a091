/*
 * Keeps one KeyStats per long key in a static map and creates it on first lookup. It also records
 * each operation's bytes and its time since op 0 started.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class StatsRegistry {
    public static final Map statsByKey = new HashMap();

    public static KeyStats getStats(long key) {
        Map map = statsByKey;
        Long keyObj = key;
        KeyStats stats = (KeyStats) map.get(keyObj);
        if (stats == null) {
            stats = new KeyStats(key);
            map.put(keyObj, stats);
        }
        return stats;
    }

    public static void recordOp(long key, int op, int bytes) {
        KeyStats stats = getStats(key);
        // -1 marks a failure, and getOp then assigns the next free index instead of a fixed one.
        if (op == -1) {
            stats.failFlag = 1;
        }
        long now = System.currentTimeMillis();
        OpStats opStats = stats.getOp(op);
        opStats.bytes = bytes;
        stats.totalBytes += bytes;
        // getOp(0) creates op 0 if it is absent, with startTime 0, and the elapsed time is
        // measured from that startTime.
        stats.lastElapsed = opStats.elapsedMs = (int) (now - stats.getOp(0).startTime);
    }
}
