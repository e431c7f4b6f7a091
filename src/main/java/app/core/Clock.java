package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The process clock. Its origin, startTime, is a System.nanoTime() reading taken at process start;
 * now() is the milliseconds since then. Instances are time sources for the performance logger;
 * this base one reads System.nanoTime().
 */
public class Clock {
    /** System.nanoTime() at the clock's origin; ClientApplication sets it at class load. */
    public static volatile long startTime = System.nanoTime();

    /** Clock.now() at which each startup state was marked. */
    public static final Map<Object, Long> marks = new ConcurrentHashMap<>();

    /** Milliseconds since startTime. */
    public static long now() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
    }

    /**
     * Converts a System.nanoTime() reading into milliseconds since startTime. A reading taken
     * before the origin gives a negative value.
     */
    public static long elapsed(long nanoTimestamp) {
        return TimeUnit.NANOSECONDS.toMillis(nanoTimestamp - startTime);
    }

    /** Converts a now() value into wall-clock milliseconds since the epoch. */
    public static long toWallClock(long clockMillis) {
        return System.currentTimeMillis() - (now() - clockMillis);
    }

    /** Records the time the given startup state was reached; a later mark replaces it. */
    public static void mark(Object state) {
        marks.put(state, now());
    }

    /** Monotonic nanoseconds. */
    public long nowNanos() {
        return System.nanoTime();
    }
}
