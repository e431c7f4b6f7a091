package app.core;

/**
 * Kinds of event the event thread handles. RUNNABLE carries work to run on that thread.
 */
public enum ZeroEventType {
    RUNNABLE
}
