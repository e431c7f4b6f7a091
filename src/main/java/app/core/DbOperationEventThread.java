/*
 * Runs a background worker that drains a shared queue of OperationEvent objects and carries out
 * each one against the app's table database. Producers call enqueue or enqueueReplacing, which
 * append under the pendingOps monitor and wake the worker. run() takes events in FIFO order and
 * switches on kind. Kind 0 builds a table and can clear it first or add a word index, 1 runs a
 * name prefix search and hands the results to resultSink, 2 hashes every id in a table and sends
 * the hash as a packet, and 3 delivers a null result for a key. The loop lasts while running is
 * true, which run() sets on entry.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.BreakIterator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * run() is the task body and blocks in wait() while the queue is empty, so it has to run on a
 * thread of its own.
 */
public final class DbOperationEventThread extends NamedTask {
    public static final String __redex_internal_original_name = "com.facebook.litf.database.DBOperationEventManager";

    /**
     * Receives the outcomes of kind 1 and kind 3 events, keyed by the event's key string, through
     * the static ResultSink.deliver.
     */
    public final ResultSink resultSink;
    /**
     * Volatile so that a write from another thread reaches the loop. The loop reads it only
     * between events, so a worker blocked in wait() keeps waiting until another event arrives.
     */
    public volatile boolean running;
    /**
     * Used only by kind 2, to reach the error logger when hashing fails.
     */
    public SessionController services;
    /**
     * FIFO queue of OperationEvent objects that is also the monitor guarding it. Every access in
     * this class, reads included, happens inside synchronized (pendingOps).
     */
    public final List pendingOps;

    public DbOperationEventThread(SessionController uvar) {
        super("ClientSession", "DBOperationEventManager");
        this.pendingOps = new ArrayList();
        this.services = uvar;
        this.resultSink = new ResultSink();
    }

    /**
     * Drops every queued event of the same kind before appending newOp, so at most one event of
     * that kind stays pending and it is the newest. Example: queue [k0, k1, k0] plus a new k0
     * becomes [k1, k0new].
     */
    public final void enqueueReplacing(OperationEvent newOp) {
        synchronized (this.pendingOps) {
            int i = 0;
            while (i < this.pendingOps.size()) {
                if (((OperationEvent) this.pendingOps.get(i)).kind == newOp.kind) {
                    this.pendingOps.remove(i);
                    // No increment after a removal, because the next element has shifted down into
                    // index i.
                    continue;
                }
                i++;
            }
            this.pendingOps.add(newOp);
            // Wakes the worker if it is blocked in run()'s wait().
            this.pendingOps.notifyAll();
        }
    }

    /**
     * Appends with no deduplication, so events of the same kind all run, in the order they were
     * added.
     */
    public final void enqueue(OperationEvent operationEvent) {
        synchronized (this.pendingOps) {
            this.pendingOps.add(operationEvent);
            this.pendingOps.notifyAll();
        }
    }

    @Override
    public final void run() {
        this.running = true;
        // The priority comes from flag 1518 when gate 1517 is on, else it is 10, Android's
        // background priority. A null from the int lookup leaves the priority unchanged.
        // setThreadPriority applies to the calling thread, which is the worker.
        Integer integer = ExperimentGate.getFlag(1517, false) ? ExperimentGate.INSTANCE.getIntOrNull(1518) : Integer.valueOf(10);
        if (integer != null) {
            android.os.Process.setThreadPriority(integer);
        }
        while (this.running) {
            OperationEvent operationEvent = null;
            synchronized (this.pendingOps) {
                // Takes the head of the queue if there is one, otherwise waits for a producer's
                // notifyAll. InterruptedException is swallowed, and the do-while waits again while
                // the queue is still empty. When a wait ends with items queued, the block exits
                // with operationEvent still null, and the outer loop takes the item on its next
                // pass. The null check below covers that case.
                do {
                    OperationEvent operationEvent2 = (!this.pendingOps.isEmpty() ? (OperationEvent) this.pendingOps.remove(0) : null);
                    operationEvent = operationEvent2;
                    if (operationEvent2 != null) {
                        break;
                    }
                    try {
                        this.pendingOps.wait();
                    } catch (InterruptedException e) {
                    }
                } while (this.pendingOps.isEmpty());
            }
            if (operationEvent != null) {
                switch (operationEvent.kind) {
                    case 0: {
                        // Kind 0 creates and fills a table named baseName + tableId from
                        // tableSpec.
                        DbBundle dbBundle = AppContext.dbServices.bundle;
                        TableSpec tableSpec = operationEvent.tableSpec;
                        // All four lists and baseName must be non-null. Otherwise nothing is
                        // created and a message is logged.
                        if (tableSpec != null && tableSpec.columnNames != null && tableSpec.rowValues != null && tableSpec.rowFlags != null && tableSpec.columnTypes != null && tableSpec.baseName != null) {
                            // Example: baseName "friends" and tableId 42 give the table name
                            // "friends42".
                            String str = tableSpec.baseName + Long.toString(tableSpec.tableId);
                            // Flag bit 2 means existing rows are cleared first. The null
                            // where-clause deletes every row, and the handle is closed in finally
                            // whether or not the delete throws.
                            if ((tableSpec.flags & 2) == 2) {
                                TableDatabase tableDatabase = dbBundle.db;
                                String str2 = str;
                                if (tableDatabase.tableExists(str2)) {
                                    SQLiteDatabase sQLiteDatabase = tableDatabase.getWritableDatabase();
                                    try {
                                        sQLiteDatabase.delete(str2, null, null);
                                    } catch (SQLiteException e2) {
                                        tableDatabase.logger.logException((short) 285, null, e2);
                                    } finally {
                                        sQLiteDatabase.close();
                                    }
                                }
                            }
                            // Passes a list holding only 0 as the last argument. The name table
                            // below passes {0, 1} for its two columns in the same place.
                            dbBundle.db.createTable(str, tableSpec.columnNames, tableSpec.columnTypes, Arrays.asList(new Integer[]{0}));
                            ArrayList arrayList = new ArrayList();
                            // Turns each row's flag byte into a Boolean from its low bit, so 0x03
                            // gives true and 0x02 gives false. The booleans line up by index with
                            // rowValues for insertRows.
                            for (int i = 0; i < tableSpec.rowFlags.size(); i++) {
                                arrayList.add((((Byte) tableSpec.rowFlags.get(i)).byteValue() & 1) == 1 ? true : false);
                            }
                            dbBundle.db.insertRows(str, tableSpec.columnTypes, tableSpec.rowValues, arrayList);
                        } else {
                            dbBundle.logger.logMessage((short) 2, (short) 287, "table info is not valid in addTable");
                        }
                        // Flag bit 1 also builds a word index table named baseName + tableId +
                        // "_name".
                        if (tableSpec != null && (tableSpec.flags & 1) == 1) {
                            if (tableSpec == null || tableSpec.columnNames == null || tableSpec.rowValues == null || tableSpec.rowFlags == null || tableSpec.columnTypes == null || tableSpec.baseName == null) {
                                dbBundle.logger.logMessage((short) 2, (short) 287, "table info is not valid in addTable");
                            } else if (tableSpec.columnNames.size() < 2 || tableSpec.rowValues.size() < 2) {
                                dbBundle.logger.logMessage((short) 2, (short) 287, "entry is not valid in addTable");
                            } else {
                                List list = tableSpec.rowValues;
                                List list2 = tableSpec.rowFlags;
                                List list3 = tableSpec.columnTypes;
                                ArrayList arrayList2 = new ArrayList();
                                String str3 = tableSpec.baseName + Long.toString(tableSpec.tableId) + "_name";
                                // The index table copies the names and types of the first two
                                // source columns, so each of its rows is an (id, word) pair.
                                List asList = Arrays.asList(new String[]{(String) tableSpec.columnNames.get(0), (String) tableSpec.columnNames.get(1)});
                                List arrayList3 = Arrays.asList(new Byte[]{(Byte) list3.get(0), (Byte) list3.get(1)});
                                dbBundle.db.createTable(str3, asList, arrayList3, Arrays.asList(new Integer[]{0, 1}));
                                // Word boundaries follow the device's configured locale.
                                BreakIterator wordInstance = BreakIterator.getWordInstance(dbBundle.context.getResources().getConfiguration().locale);
                                int i2 = 0;
                                while (true) {
                                    int i3 = i2;
                                    if (i3 >= list2.size()) {
                                        break;
                                    }
                                    // Only rows whose flag has the low bit set and whose column 1
                                    // value is non-null are indexed. Column 1 is cast to String.
                                    if ((((Byte) list2.get(i3)).byteValue() & 1) == 1 && ((List) list.get(i3)).get(1) != null) {
                                        // Index each word of the row's name column against the row's id
                                        List list4 = (List) list.get(i3);
                                        // NFD decomposition splits accented letters into a base
                                        // letter plus a combining mark before the text is
                                        // segmented.
                                        String normalize = Normalizer.normalize((String) list4.get(1), Normalizer.Form.NFD);
                                        wordInstance.setText(normalize);
                                        // Walks consecutive boundary pairs [i4, first). next()
                                        // returns -1 (BreakIterator.DONE) after the last boundary,
                                        // which ends the loop.
                                        int first = wordInstance.first();
                                        while (true) {
                                            int i4 = first;
                                            first = wordInstance.next();
                                            if (first == -1) {
                                                break;
                                            }
                                            // Whitespace is stripped from each segment, and
                                            // segments left empty, such as the gaps between words,
                                            // are dropped. Punctuation segments are kept. Example:
                                            // "Ann Lee" yields "Ann" and "Lee", each paired with
                                            // the row's column 0 id.
                                            String replaceAll = normalize.substring(i4, first).replaceAll("\\s+", "");
                                            if (!"".equals(replaceAll)) {
                                                arrayList2.add(Arrays.asList(list4.get(0), replaceAll));
                                            }
                                        }
                                    }
                                    i2 = i3 + 1;
                                }
                                ArrayList arrayList4 = new ArrayList();
                                // Every index row gets the flag true, one per (id, word) pair.
                                Boolean[] boolArr = new Boolean[arrayList2.size()];
                                Arrays.fill(boolArr, true);
                                arrayList4.addAll(Arrays.asList(boolArr));
                                dbBundle.db.insertRows(str3, arrayList3, arrayList2, arrayList4);
                            }
                        }
                        break;
                    }
                    // Kind 1 prefix-searches the name table for the event's key, fetches each
                    // matching id's row from the main table, and delivers MediaSearchResult
                    // objects under that key.
                    case 1: {
                        ResultSink resultSink = this.resultSink;
                        String str4 = operationEvent.key;
                        DbBundle dbBundle2 = AppContext.dbServices.bundle;
                        // With no bundle the event is dropped, and resultSink receives nothing for
                        // this key.
                        if (dbBundle2 != null) {
                            String str5 = operationEvent.tableName;
                            List list5 = operationEvent.columns;
                            boolean z = operationEvent.limited;
                            boolean z2 = operationEvent.friendsOnly;
                            List searchResults;
                            // Invalid input still leads to a delivery, with an empty list.
                            if (str5 == null || list5 == null || str4 == null || list5.size() < 2) {
                                dbBundle2.logger.logMessage((short) 2, (short) 287, "input parameters invalid in getPrefixSearchFromNameTable");
                                searchResults = Collections.emptyList();
                            } else {
                                TableDatabase tableDatabase2 = dbBundle2.db;
                                String nameTable = str5 + "_name";
                                List nameColumnTypes = Arrays.asList(new Byte[]{(Byte) list5.get(0), (Byte) list5.get(1)});
                                List prefixSearchFromNameTable = Collections.emptyList();
                                boolean nameSchemaValid = false;
                                try {
                                    // Checks the name table against the first two column types.
                                    // Any failure leaves prefixSearchFromNameTable empty, and the
                                    // id phase below then has nothing to look up.
                                    TableDatabase.verifySchema(tableDatabase2, nameTable, nameColumnTypes, null);
                                    nameSchemaValid = true;
                                } catch (TableSchemaException e4) {
                                    TableDatabase.reportSchemaError(tableDatabase2, nameTable, e4);
                                } catch (IllegalArgumentException e4) {
                                    tableDatabase2.logger.logException((short) 285, null, e4);
                                }
                                if (nameSchemaValid) {
                                    List nameColumns = tableDatabase2.getColumnNames(nameTable);
                                    // Needs at least two columns, because the LIKE filter runs on
                                    // column 1.
                                    if (1 < nameColumns.size()) {
                                        SQLiteDatabase readableDatabase = tableDatabase2.getReadableDatabase();
                                        String[] columnArray = (String[]) nameColumns.toArray(new String[nameColumns.size()]);
                                        String selection = (String) nameColumns.get(1) + " LIKE ?";
                                        // The key becomes a bound LIKE prefix pattern, for example
                                        // "an" becomes "an%". SQLite's LIKE ignores case for ASCII
                                        // letters by default, and any % or _ in the key also act
                                        // as wildcards.
                                        List argList = new ArrayList(Arrays.asList(new String[]{str4 + "%"}));
                                        String[] selectionArgs = (String[]) argList.toArray(new String[argList.size()]);
                                        // limited caps the name query at 20 rows. Unlimited
                                        // queries return every match.
                                        String limit = z ? "20" : null;
                                        Cursor cursor = null;
                                        boolean queried = false;
                                        try {
                                            cursor = readableDatabase.query(nameTable, columnArray, selection, selectionArgs, null, null, null, limit);
                                            queried = true;
                                        } catch (SQLiteException e4) {
                                            tableDatabase2.logger.logException((short) 285, null, e4);
                                        } finally {
                                            // On query failure the database is closed here. On
                                            // success it stays open until the rows have been read
                                            // below.
                                            if (!queried) {
                                                readableDatabase.close();
                                            }
                                        }
                                        if (queried) {
                                            // Rows are decoded with the two name column types.
                                            List nameRows = cursor == null ? Collections.emptyList() : TableDatabase.readRows(cursor, nameColumnTypes);
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                            readableDatabase.close();
                                            prefixSearchFromNameTable = Collections.unmodifiableList(nameRows);
                                        }
                                    }
                                }
                                if (prefixSearchFromNameTable == null) {
                                    dbBundle2.logger.logMessage((short) 2, (short) 287, "prefix search error in getPrefixSearchFromNameTable");
                                    searchResults = Collections.emptyList();
                                } else {
                                    searchResults = new ArrayList();
                                    // Ordered searches keep match order; limited searches stop after 5 ids
                                    HashSet<Long> linkedHashSet = (z || z2) ? new LinkedHashSet<Long>() : new HashSet<Long>();
                                    for (List list6 : (List<List>) prefixSearchFromNameTable) {
                                        // Rows with a null id are logged and skipped.
                                        if (list6 == null || list6.get(0) == null) {
                                            dbBundle2.logger.logMessage((short) 2, (short) 287, "friend id be null in getPrefixSearchFromNameTable");
                                        } else {
                                            linkedHashSet.add(((Long) list6.get(0)).longValue());
                                            if (z) {
                                                // The cap counts distinct ids, so up to 20 name rows
                                                // collapse to at most 5 results.
                                                if (linkedHashSet.size() >= 5) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // A five-type column list is cut to its first three types,
                                    // matching the three fields read from each row below.
                                    if (list5.size() == 5) {
                                        list5 = Arrays.asList(new Byte[]{(Byte) list5.get(0), (Byte) list5.get(1), (Byte) list5.get(2)});
                                    }
                                    for (Long l : linkedHashSet) {
                                        TableDatabase tableDatabase3 = dbBundle2.db;
                                        String idString = Long.toString(l.longValue());
                                        List list7 = Collections.emptyList();
                                        boolean schemaValid = false;
                                        try {
                                            // The main table's schema is checked again for every
                                            // id.
                                            TableDatabase.verifySchema(tableDatabase3, str5, list5, null);
                                            schemaValid = true;
                                        } catch (TableSchemaException e4) {
                                            TableDatabase.reportSchemaError(tableDatabase3, str5, e4);
                                        } catch (IllegalArgumentException e4) {
                                            tableDatabase3.logger.logException((short) 285, null, e4);
                                        }
                                        if (schemaValid) {
                                            List idColumns = tableDatabase3.getColumnNames(str5);
                                            if (0 < idColumns.size()) {
                                                SQLiteDatabase readableDatabase2 = tableDatabase3.getReadableDatabase();
                                                Cursor cursor2 = null;
                                                boolean queried2 = false;
                                                try {
                                                    String idColumn = (String) idColumns.get(0);
                                                    // Each id is looked up by equality on the main
                                                    // table's first column and passed as a bound string
                                                    // argument.
                                                    String selectAll = "SELECT  * FROM '" + str5 + "'";
                                                    cursor2 = readableDatabase2.rawQuery(selectAll + " WHERE " + idColumn + " =?", new String[]{idString});
                                                    queried2 = true;
                                                } catch (SQLiteException e4) {
                                                    tableDatabase3.logger.logException((short) 285, null, e4);
                                                } finally {
                                                    if (!queried2) {
                                                        readableDatabase2.close();
                                                    }
                                                }
                                                if (queried2) {
                                                    List idRows;
                                                    if (cursor2 == null) {
                                                        idRows = Collections.emptyList();
                                                    } else {
                                                        idRows = TableDatabase.readRows(cursor2, list5);
                                                        cursor2.close();
                                                    }
                                                    readableDatabase2.close();
                                                    list7 = Collections.unmodifiableList(idRows);
                                                }
                                            }
                                        }
                                        if (!list7.isEmpty()) {
                                            // Only the first matching row is used: column 0 is the
                                            // id, column 1 the name, column 2 a long. A null or
                                            // empty name leaves the id out of the results.
                                            List list9 = (List) list7.get(0);
                                            long longValue = ((Long) list9.get(0)).longValue();
                                            String str6 = (String) list9.get(1);
                                            long longValue2 = ((Long) list9.get(2)).longValue();
                                            boolean z3 = str6 == null || str6.isEmpty();
                                            if (!z3) {
                                                searchResults.add(new MediaSearchResult(longValue, str6, longValue2, 0));
                                            }
                                        }
                                    }
                                }
                            }
                            // Delivered even when searchResults is empty.
                            ResultSink.deliver(resultSink, str4, searchResults);
                            break;
                        } else {
                            break;
                        }
                    }
                    // Kind 2 reads every id in the named table, reduces them to a 64-bit hash and
                    // sends it in a packet of type 94.
                    case 2: {
                        CallSession sevr2 = this.services;
                        DbBundle dbBundle3 = AppContext.dbServices.bundle;
                        String str7 = operationEvent.tableName;
                        List list8 = operationEvent.columns;
                        // As in kind 1, a five-type list is cut to its first three types.
                        if (list8.size() == 5) {
                            list8 = Arrays.asList(new Byte[]{(Byte) list8.get(0), (Byte) list8.get(1), (Byte) list8.get(2)});
                        }
                        TableDatabase tableDatabase4 = dbBundle3.db;
                        List list9 = Collections.emptyList();
                        // A schema mismatch leaves list9 empty, which gives hash 0 below. Only an
                        // IllegalArgumentException is logged.
                        boolean schemaValid2 = true;
                        try {
                            TableDatabase.verifySchema(tableDatabase4, str7, list8, null);
                        } catch (TableSchemaException e4) {
                            schemaValid2 = false;
                        } catch (IllegalArgumentException e4) {
                            tableDatabase4.logger.logException((short) 285, null, e4);
                            schemaValid2 = false;
                        }
                        if (schemaValid2) {
                            String selectAll = "SELECT  * FROM '" + str7 + "'";
                            SQLiteDatabase writableDatabase = tableDatabase4.getWritableDatabase();
                            // Exceptions from this query are not caught inside run(), so they
                            // leave the worker loop.
                            Cursor cursor3 = writableDatabase.rawQuery(selectAll, null);
                            List allRows = TableDatabase.readRows(cursor3, list8);
                            cursor3.close();
                            writableDatabase.close();
                            list9 = Collections.unmodifiableList(allRows);
                        }
                        ArrayList arrayList5 = new ArrayList(list9.size());
                        for (List row : (List<List>) list9) {
                            // Column 0 of each row is read as a Long id.
                            arrayList5.add(Long.valueOf(((Long) row.get(0)).longValue()));
                        }
                        long j;
                        try {
                            if (HashUtils.sha1Digest == null) {
                                throw new RuntimeException("ContactInfoHashCodeUtils: Can not get SHA1 digest");
                            }
                            // Hash of the sorted id list, or 0 when empty or too large
                            if (!arrayList5.isEmpty() && arrayList5.size() <= 5000) {
                                ArrayList arrayList6 = new ArrayList(arrayList5);
                                // Sorting a copy makes the hash independent of row order.
                                Collections.sort(arrayList6);
                                // 40000 bytes holds 5000 ids at 8 bytes each, which matches the
                                // 5000-id cap checked above.
                                ByteBuf byteBuf = new ByteBuf(new byte[40000]);
                                for (Long id : (List<Long>) arrayList6) {
                                    byteBuf.putLong(id);
                                }
                                // A 64-bit value is read from the bytes of the SHA-1 digest.
                                j = new ByteBuf(HashUtils.sha1Digest.digest(byteBuf.getArray())).readInt64();
                            } else {
                                j = 0L;
                            }
                        } catch (RuntimeException e3) {
                            sevr2.getErrorLogger().logException((short) 293, null, e3);
                            break;
                        }
                        Packet createPacket = MessageFactory.create(94);
                        createPacket.putLong(j);
                        // With no sender the packet is dropped.
                        if (ConnectionManager.INSTANCE.sender != null) {
                            ConnectionManager.INSTANCE.sender.send(createPacket, null);
                        }
                        break;
                    }
                    // Kind 3 delivers null for the key, as opposed to the empty list that kind 1
                    // delivers.
                    case 3:
                        ResultSink.deliver(this.resultSink, operationEvent.key, null);
                        break;
                    // Unknown kinds are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
