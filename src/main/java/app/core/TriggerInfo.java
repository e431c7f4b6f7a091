package app.core;

/**
 * What a performance trigger reports: an optional name and the ids of the triggers that fired
 * (never null, possibly empty).
 */
public final class TriggerInfo {
    public final String name;
    public final int[] triggerIds;

    public TriggerInfo(String name, int[] triggerIds) {
        this.name = name;
        this.triggerIds = triggerIds;
    }
}
