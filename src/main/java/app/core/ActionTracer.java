package app.core;

/**
 * Collects what is known about one user action (its id, its kind and, for a key press, the key)
 * and opens the trace that times it.
 */
public final class ActionTracer {
    public final long actionId;
    public final Integer type;
    /** The key of a key press, 0 for other actions. */
    public int keyCode;

    public ActionTracer(long actionId, Integer type) {
        this.actionId = actionId;
        this.type = type;
    }

    /** Starts timing the action now; closing the trace records it. */
    public ActionTrace build() {
        return new ActionTrace(actionId, type, keyCode, System.nanoTime());
    }
}
