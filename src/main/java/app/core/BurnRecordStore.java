package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The burned photos saved in this process, by burn record id: the file path and its flags.
 */
public final class BurnRecordStore {
    /** One saved burned photo. */
    public static final class Record {
        public final String path;
        public final int flags;

        public Record(String path, int flags) {
            this.path = path;
            this.flags = flags;
        }
    }

    public final Map records = new HashMap();

    public final synchronized void record(long burnRecordId, String path, int flags) {
        this.records.put(burnRecordId, new Record(path, flags));
    }

    /** The saved photo's path for burnRecordId, or null. */
    public final synchronized String getPath(long burnRecordId) {
        Record record = (Record) this.records.get(burnRecordId);
        return record == null ? null : record.path;
    }
}
