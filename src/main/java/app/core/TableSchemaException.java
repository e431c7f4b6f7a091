package app.core;

/**
 * Thrown when a table's columns in SQLite do not match the types a caller expects.
 */
public final class TableSchemaException extends Exception {
    public TableSchemaException(String message) {
        super(message);
    }
}
