/*
 * Records how long after PerfRecorder's start time a result named by key or name arrived. This
 * happens only during an active test run and only while the reported flag is raised.
 */
package app.core;

import com.facebook.litf.testing.TestRun;

public final class PerfLogger {
    public static boolean reported = false;

    public static void reportTiming(int key, String name) {
        if (!TestRun.isActive() || !reported) {
            return;
        }

        if (name == null) {
            name = String.valueOf(key);
        }

        if (TestRun.isActive()) {
            String category = "perf_test_duration_for_";
            String metric = "received_" + name;
            long delta = System.currentTimeMillis() - PerfRecorder.startTimeMs;
            PerfRecorder.record(category, metric, delta);
        }

        // Lowering the flag allows one record per raising; later calls return early.
        reported = false;
    }
}
