package app.core;

/**
 * One event for the event thread; pooled by ZeroEventFactory, so it must not be kept after it has
 * been handled.
 */
public final class ZeroEvent {
    public ZeroEventType type;
    /** The work of a RUNNABLE event. */
    public Runnable runnable;
}
