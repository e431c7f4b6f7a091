package app.core;

import java.util.List;

/**
 * One operation for the table thread (DbOperationEventThread): kind 0 loads a table spec, 1 runs
 * a name prefix search for key, 2 sends the hash of a table's ids, 3 delivers an empty result
 * for key. priority is the caller's priority token.
 */
public final class OperationEvent {
    public static final int LOAD_TABLE = 0;
    public static final int PREFIX_SEARCH = 1;
    public static final int SEND_HASH = 2;
    public static final int EMPTY_RESULT = 3;

    public final int kind;
    public final Integer priority;
    public String tableName;
    public List columns;
    public String key;
    public boolean limited;
    public boolean friendsOnly;
    public TableSpec tableSpec;

    public OperationEvent(int kind, Integer priority) {
        this.kind = kind;
        this.priority = priority;
    }

    /** A prefix search over tableName, reading the given column types. */
    public OperationEvent(Integer priority, String tableName, List columns) {
        this(PREFIX_SEARCH, priority);
        this.tableName = tableName;
        this.columns = columns;
    }

    /** Sends the hash of the ids of tableName, a contact table; operation names the request. */
    public OperationEvent(Integer priority, String tableName, Object operation) {
        this(SEND_HASH, priority);
        this.tableName = tableName;
        this.columns = ContactQueryFields.ALL;
    }

    /** Loads the table the spec describes. */
    public OperationEvent(Integer priority, TableSpec tableSpec) {
        this(LOAD_TABLE, priority);
        this.tableSpec = tableSpec;
    }
}
