package app.core;

/**
 * The index part of a table update (TableUpdate.tableIndex). The update carries its rows and
 * columns in its own lists, so nothing else is kept here.
 */
public final class TableIndex {
}
