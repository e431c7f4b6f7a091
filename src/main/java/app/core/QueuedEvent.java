package app.core;

import java.util.Map;

/**
 * A named event waiting in EventQueue for a channel.
 */
public final class QueuedEvent {
    public final String name;
    public final long time;
    public final Map params;

    public QueuedEvent(String name, long time, Map params) {
        this.name = name;
        this.time = time;
        this.params = params;
    }
}
