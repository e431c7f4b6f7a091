package app.core;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The client records a connection names to the edge, by record id, in id order.
 */
public final class ClientRecords {
    public final Map<String, ClientRecord> records;

    public ClientRecords(Map<String, ClientRecord> records) {
        this.records = Collections.unmodifiableMap(new TreeMap<>(records));
    }
}
