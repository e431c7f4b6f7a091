package app.core;

import java.util.List;

/**
 * A table the server sends for local storage: base name and id (the table name is both joined),
 * column names and types, the rows and one flag byte per row (bit 0: insert), and load flags
 * (bit 0: also build the word index, bit 1: empty the table first).
 */
public final class TableSpec {
    public String baseName;
    public long tableId;
    public int flags;
    public List columnNames;
    public List columnTypes;
    public List rowValues;
    public List rowFlags;
}
