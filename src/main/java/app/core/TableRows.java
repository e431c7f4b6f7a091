package app.core;

/**
 * The row part of a table update (TableUpdate.tableRows). The update carries the row values in
 * its own list (rowValues), so nothing else is kept here.
 */
public final class TableRows {
}
