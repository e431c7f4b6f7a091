package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The session's connection logger: it records login stages, markers and connection events as
 * EventRecords while it is on, keeps them for the current connection trace, and reports its own
 * failures through its Config.
 */
public class ChannelBase {
    /** Flag bit: the logger starts switched on. */
    public static final int FLAG_ENABLED = 1;
    /** Flag bit: this logger's session is sampled for detailed tracing. */
    public static final int FLAG_SAMPLED = 2;
    /** The most records one trace keeps; older ones are dropped first. */
    public static final int MAX_RECORDS = 500;

    private static final String TAG = "ChannelBase";

    public final Config config;
    public final int flags;
    public final Object lock = new Object();
    public final DisconnectStat disconnectStat = new DisconnectStat();
    public final List<EventRecord> records = new ArrayList<>();
    public volatile boolean enabled;
    public volatile ConnectionTrace trace;

    /** When the connection last dropped, in PerfRecorder time. */
    public static final class DisconnectStat {
        public long timestamp;
    }

    public ChannelBase(Config config, int flags) {
        this.config = config;
        this.flags = flags;
        this.enabled = (flags & FLAG_ENABLED) != 0;
    }

    public static void logMarker(ChannelBase logger, String name) {
        if (logger != null) {
            EventRecord record = new EventRecord(name);
            record.time = PerfRecorder.now();
            logger.write(record);
        }
    }

    /** A null time means now. */
    public static void logStage(ChannelBase logger, LoginStage stage, Long timeMs) {
        if (logger != null) {
            EventRecord record = new EventRecord(stage.name().toLowerCase());
            record.time = timeMs != null ? timeMs : PerfRecorder.now();
            logger.write(record);
        }
    }

    public final boolean isSampled() {
        return (flags & FLAG_SAMPLED) != 0;
    }

    /** Begins a new connection trace; records of the previous one are dropped. */
    public final void start() {
        synchronized (lock) {
            records.clear();
            trace = new ConnectionTrace();
        }
    }

    public final void setOn(boolean on) {
        enabled = on;
    }

    /** A connection event of the given type for the given session. */
    public final void record(Integer eventType, Object sessionId, long timestamp, Map extra) {
        EventRecord record = new EventRecord("event_" + eventType);
        record.time = timestamp;
        record.params = extra;
        if (sessionId != null) {
            Map params = new java.util.HashMap();
            if (extra != null) {
                params.putAll(extra);
            }
            params.put("session_id", sessionId);
            record.params = params;
        }
        write(record);
    }

    /** A connection event held back earlier; live is false when it is replayed. */
    public final void record(Integer eventType, boolean live, long timestamp, Map extra) {
        EventRecord record = new EventRecord("event_" + eventType);
        record.time = timestamp;
        record.params = extra;
        if (!live) {
            Map params = new java.util.HashMap();
            if (extra != null) {
                params.putAll(extra);
            }
            params.put("replayed", Boolean.TRUE);
            record.params = params;
        }
        write(record);
    }

    /** Keeps the record while the logger is on; nothing is kept while it is off. */
    public final void write(EventRecord record) {
        if (!enabled) {
            return;
        }
        try {
            synchronized (lock) {
                if (records.size() >= MAX_RECORDS) {
                    records.remove(0);
                }
                records.add(record);
            }
            Log.d(TAG, record.name + " @" + record.time);
        } catch (RuntimeException e) {
            if (config != null) {
                config.reportError((short) 0, "channel write failed: " + record.name, e);
            }
        }
    }
}
