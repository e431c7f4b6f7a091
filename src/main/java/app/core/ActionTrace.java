package app.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One timed user action, open while the action's work is queued; closing it records the action
 * and how long that took among the last few actions, which bug reports and logs read.
 */
public final class ActionTrace implements AutoCloseable {
    /** How many finished traces are kept. */
    public static final int MAX_KEPT = 32;
    private static final LinkedList<ActionTrace> recent = new LinkedList<>();

    public final long actionId;
    public final Integer type;
    public final int keyCode;
    public final long startNanos;
    /** How long the action's work took, set when the trace is closed (-1 while open). */
    public long durationNanos = -1L;

    public ActionTrace(long actionId, Integer type, int keyCode, long startNanos) {
        this.actionId = actionId;
        this.type = type;
        this.keyCode = keyCode;
        this.startNanos = startNanos;
    }

    @Override
    public void close() {
        if (durationNanos >= 0L) {
            return;
        }
        durationNanos = System.nanoTime() - startNanos;
        synchronized (recent) {
            recent.addLast(this);
            if (recent.size() > MAX_KEPT) {
                recent.removeFirst();
            }
        }
    }

    /** The finished traces, oldest first. */
    public static List<ActionTrace> recent() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
