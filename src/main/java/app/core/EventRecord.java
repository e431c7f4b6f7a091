package app.core;

import java.util.Map;

/**
 * A named event as it is written to a channel: name, time and parameters.
 */
public final class EventRecord {
    public final String name;
    public long time;
    public Map params;

    public EventRecord(String name) {
        this.name = name;
    }
}
