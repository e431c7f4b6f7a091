package app.core;

/**
 * EventQueue's flags; pending asks the next recorded event to mark the connection trace's details
 * active.
 */
public final class EventFlags {
    public volatile boolean pending;
}
