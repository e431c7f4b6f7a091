/*
 * Groups one table update's schema, index, rows, column names, column types and row values,
 * together with the UploadStore passed in at construction.
 */
package app.core;

import java.util.List;

public final class TableUpdate {
    public final UploadStore rowFlags;
    public TableSchema tableSchema;
    public TableIndex tableIndex;
    public TableRows tableRows;
    public List columnNames;
    public List columnTypes;
    public List rowValues;

    public TableUpdate(UploadStore UploadStore) {
        this.rowFlags = UploadStore;
    }
}
