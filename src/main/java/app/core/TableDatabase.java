package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite database of server-sent tables (contacts and their word index). Tables are made
 * from column names and type codes (TYPE_*); rows are lists of values in column order. Table
 * and column names come from the server's table specs and are quoted; values are bound.
 */
public final class TableDatabase extends SQLiteOpenHelper {
    public static final byte TYPE_LONG = 0;
    public static final byte TYPE_STRING = 1;
    public static final byte TYPE_DOUBLE = 2;
    public static final byte TYPE_BLOB = 3;

    public final ErrorReporter logger;

    public TableDatabase(Context context, String name, ErrorReporter logger) {
        super(context, name, null, 1);
        this.logger = logger;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created on demand by createTable.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema version.
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    static String sqlType(Object code) {
        switch (((Byte) code).byteValue()) {
            case TYPE_LONG:
                return "INTEGER";
            case TYPE_STRING:
                return "TEXT";
            case TYPE_DOUBLE:
                return "REAL";
            case TYPE_BLOB:
                return "BLOB";
            default:
                throw new IllegalArgumentException("unknown column type " + code);
        }
    }

    public boolean tableExists(String table) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    /** Creates the table if missing, with a unique index over indexColumns (positions). */
    public void createTable(String table, List columnNames, List columnTypes, List indexColumns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < columnNames.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote((String) columnNames.get(i))).append(' ').append(sqlType(columnTypes.get(i)));
        }
        sql.append(')');
        StringBuilder index = new StringBuilder("CREATE UNIQUE INDEX IF NOT EXISTS ").append(quote(table + "_idx"))
                .append(" ON ").append(quote(table)).append(" (");
        for (int i = 0; i < indexColumns.size(); i++) {
            if (i > 0) {
                index.append(", ");
            }
            index.append(quote((String) columnNames.get(((Integer) indexColumns.get(i)).intValue())));
        }
        index.append(')');
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql.toString());
        if (!indexColumns.isEmpty()) {
            db.execSQL(index.toString());
        }
    }

    /** Inserts (or replaces) each row whose flag is true and deletes by first column the others. */
    public void insertRows(String table, List columnTypes, List rows, List flags) {
        List names = getColumnNames(table);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int r = 0; r < rows.size(); r++) {
                List row = (List) rows.get(r);
                if (Boolean.TRUE.equals(flags.get(r))) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < row.size() && i < names.size(); i++) {
                        Object v = row.get(i);
                        String column = quote((String) names.get(i));
                        if (v == null) {
                            values.putNull(column);
                        } else if (v instanceof Number && ((Byte) columnTypes.get(i)).byteValue() == TYPE_DOUBLE) {
                            values.put(column, ((Number) v).doubleValue());
                        } else if (v instanceof Number) {
                            values.put(column, ((Number) v).longValue());
                        } else if (v instanceof byte[]) {
                            values.put(column, (byte[]) v);
                        } else {
                            values.put(column, v.toString());
                        }
                    }
                    db.insertWithOnConflict(quote(table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } else if (!row.isEmpty() && row.get(0) != null) {
                    db.delete(quote(table), quote((String) names.get(0)) + " = ?", new String[]{row.get(0).toString()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The table's column names in order; empty when it does not exist. */
    public List getColumnNames(String table) {
        ArrayList names = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /**
     * Checks that the table exists and its first columns have the given type codes (and, when
     * names is not null, the given names). An unknown type code throws IllegalArgumentException.
     */
    public static void verifySchema(TableDatabase database, String table, List columnTypes, List names) throws TableSchemaException {
        ArrayList declared = new ArrayList();
        ArrayList declaredNames = new ArrayList();
        SQLiteDatabase db = database.getReadableDatabase();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (c.moveToNext()) {
                declaredNames.add(c.getString(c.getColumnIndexOrThrow("name")));
                declared.add(c.getString(c.getColumnIndexOrThrow("type")));
            }
        }
        if (declared.isEmpty()) {
            throw new TableSchemaException("no table " + table);
        }
        if (declared.size() < columnTypes.size()) {
            throw new TableSchemaException(table + " has " + declared.size() + " columns, " + columnTypes.size() + " expected");
        }
        for (int i = 0; i < columnTypes.size(); i++) {
            String expected = sqlType(columnTypes.get(i));
            if (!expected.equalsIgnoreCase((String) declared.get(i))) {
                throw new TableSchemaException(table + " column " + i + " is " + declared.get(i) + ", " + expected + " expected");
            }
            if (names != null && i < names.size() && !names.get(i).equals(declaredNames.get(i))) {
                throw new TableSchemaException(table + " column " + i + " is named " + declaredNames.get(i));
            }
        }
    }

    public static void reportSchemaError(TableDatabase database, String table, TableSchemaException e) {
        database.logger.logException((short) 286, "schema of " + table, e);
    }

    /** Reads every row of the cursor as a list of values typed by columnTypes. */
    public static List readRows(Cursor cursor, List columnTypes) {
        ArrayList rows = new ArrayList();
        while (cursor.moveToNext()) {
            ArrayList row = new ArrayList(columnTypes.size());
            for (int i = 0; i < columnTypes.size() && i < cursor.getColumnCount(); i++) {
                if (cursor.isNull(i)) {
                    row.add(null);
                    continue;
                }
                switch (((Byte) columnTypes.get(i)).byteValue()) {
                    case TYPE_LONG:
                        row.add(Long.valueOf(cursor.getLong(i)));
                        break;
                    case TYPE_DOUBLE:
                        row.add(Double.valueOf(cursor.getDouble(i)));
                        break;
                    case TYPE_BLOB:
                        row.add(cursor.getBlob(i));
                        break;
                    default:
                        row.add(cursor.getString(i));
                        break;
                }
            }
            rows.add(row);
        }
        return rows;
    }
}
