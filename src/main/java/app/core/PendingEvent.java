package app.core;

import java.util.Map;

/**
 * The one priority record EventQueue holds back while no session or channel exists.
 */
public final class PendingEvent {
    public final Integer priority;
    public final long time;
    public final Map params;

    public PendingEvent(Integer priority, long time, Map params) {
        this.priority = priority;
        this.time = time;
        this.params = params;
    }
}
