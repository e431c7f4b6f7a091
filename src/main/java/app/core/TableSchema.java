package app.core;

/**
 * The schema part of a table update (TableUpdate.tableSchema). The update carries the column
 * names and types in its own lists, so nothing else is kept here.
 */
public final class TableSchema {
}
