package core;

import java.util.concurrent.FutureTask;

/**
 * What the Application recorded before ClientApplication started: the process start, phase
 * timings, the SoLoader outcome and the early connection inputs. ClientApplication logs and uses
 * them during onCreate. Any of them may be missing.
 */
public final class StartupTimings {
    /** System.nanoTime() at process start. */
    public static volatile Long startTimeNanos;
    /** SystemClock.uptimeMillis() at process start. */
    public static volatile Long startUptimeMillis;
    /** The SoLoader initialization error, or null when it succeeded or did not run. */
    public static volatile String soLoaderError;

    public static volatile StartupTiming timing0;
    public static volatile StartupTiming udpPriming;
    public static volatile StartupTiming errorReporter;
    public static volatile StartupTiming soLoader;
    public static volatile StartupTiming foreground;
    public static volatile StartupTiming earlySocket;

    /** First shared preferences access. */
    public static volatile Long prefStart;
    public static volatile Long prefEnd;

    /** The early socket task started before ClientApplication, if any, and its target. */
    public static volatile FutureTask earlyTask;
    public static volatile ConnectionConfig connectionConfig;
    public static volatile boolean frescoEnabled;
}
