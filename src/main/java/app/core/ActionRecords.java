package app.core;

/**
 * Reads from ActionRecords.
 */
public final class ActionRecords {
    private ActionRecords() {
    }

    /** The record's extras of the given kind, or null when it has none. */
    public static ActionExtras getExtras(ActionRecord record, Integer kind) {
        return record.extras.get(kind);
    }
}
