package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the durations that ScopedTimers record, by name: at most maxSamples per name, with a count
 * of the older ones dropped. All fields are guarded by LOCK.
 */
public final class Tracer {
    public static final Object LOCK = new Object();
    public static int maxSamples = 32;
    public static boolean paused;
    public static final Map samples = new HashMap();
    public static final Map droppedCounts = new HashMap();

    private Tracer() {
    }

    /** Starts timing a block; closing the timer records it. */
    public static ScopedTimer begin(String name) {
        return new ScopedTimer(name);
    }
}
