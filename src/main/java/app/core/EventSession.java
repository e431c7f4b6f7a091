package app.core;

/**
 * One span of EventQueue between two dispatches, identified by when it began.
 */
public final class EventSession {
    public final long startedAt = System.currentTimeMillis();
}
