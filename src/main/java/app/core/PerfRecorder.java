package app.core;

/**
 * The clock performance records are stamped with: wall-clock milliseconds.
 */
public final class PerfRecorder {
    public static long now() {
        return System.currentTimeMillis();
    }
}
