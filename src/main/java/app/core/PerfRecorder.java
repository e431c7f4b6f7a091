package app.core;

/**
 * The clock performance records are stamped with: wall-clock milliseconds.
 */
public final class PerfRecorder {
    /** When this process's clock started (class load), the base of test-run timings. */
    public static volatile long startTimeMs = System.currentTimeMillis();

    private static final java.util.Map<String, Long> records = new java.util.LinkedHashMap<>();

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Keeps one timing under category + metric (a later one replaces it) and logs it. */
    public static void record(String category, String metric, long value) {
        synchronized (records) {
            records.put(category + metric, value);
        }
        android.util.Log.i("PerfRecorder", category + metric + "=" + value);
    }

    /** The timing kept under category + metric, or null. */
    public static Long getRecord(String category, String metric) {
        synchronized (records) {
            return records.get(category + metric);
        }
    }
}
