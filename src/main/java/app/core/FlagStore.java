package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flag values for one session, keyed by flag id: the server's values over the gates
 * (ExperimentGate) over the given defaults.
 * A new store from FlagSources.defaults is how a session drops the values of the last one.
 */
public final class FlagStore {
    private final Map<Integer, Object> defaults;
    private final Map<Integer, Object> values = new ConcurrentHashMap<>();

    public FlagStore(Map<Integer, Object> defaults) {
        this.defaults = defaults;
    }

    /** Stores a value sent by the server; null removes it. */
    public void put(int id, Object value) {
        if (value == null) {
            values.remove(id);
        } else {
            values.put(id, value);
        }
    }

    /** The value (a gate's as ExperimentGate.get gives it), or null when none sets one. */
    public Object getFlag(int id) {
        Object value = values.get(id);
        if (value == null) {
            value = ExperimentGate.INSTANCE.get(id);
        }
        return value != null ? value : defaults.get(id);
    }

    /** The value as bytes (a gate's as the bytes of its text), or null when it is unset or not bytes. */
    public byte[] getBytes(int id) {
        Object value = getFlag(id);
        return value instanceof byte[] ? (byte[]) value
                : values.containsKey(id) ? null : ExperimentGate.INSTANCE.getBytes(id);
    }

    /** The values the server set in this session (not the defaults), by id. */
    public final Overrides overrides = new Overrides();

    /** A read view of the server-set values. */
    public final class Overrides {
        /** The ids the server set, in no particular order. */
        public int[] getIds() {
            Object[] keys = values.keySet().toArray();
            int[] ids = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                ids[i] = (Integer) keys[i];
            }
            return ids;
        }

        /** The server-set value, null when the server set none. */
        public Object getValue(int id) {
            return values.get(id);
        }
    }

    /**
     * Writes one flag as its id (int), a type byte and the value: 1 boolean, 2 int, 3 long,
     * 4 string, 5 bytes (length-prefixed), 6 ints (count-prefixed), 0 for any other value (its
     * text). Used for checksums over the set values.
     */
    public static void writeEntry(ByteWriter writer, int id, Object value) {
        writer.putInt(id);
        if (value instanceof Boolean) {
            writer.putByte((byte) 1);
            writer.putByte((byte) (((Boolean) value) ? 1 : 0));
        } else if (value instanceof Integer) {
            writer.putByte((byte) 2);
            writer.putInt((Integer) value);
        } else if (value instanceof Long) {
            writer.putByte((byte) 3);
            writer.putLong((Long) value);
        } else if (value instanceof String) {
            writer.putByte((byte) 4);
            writer.writeString((String) value);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            writer.putByte((byte) 5);
            writer.putInt(bytes.length);
            writer.putBytes(bytes);
        } else if (value instanceof int[]) {
            int[] ints = (int[]) value;
            writer.putByte((byte) 6);
            writer.putInt(ints.length);
            for (int v : ints) {
                writer.putInt(v);
            }
        } else {
            writer.putByte((byte) 0);
            writer.writeString(String.valueOf(value));
        }
    }

    /** The value as ints (a gate's comma-separated), or null when it is unset or not an int array. */
    public int[] getIntArray(int id) {
        Object value = getFlag(id);
        return value instanceof int[] ? (int[]) value
                : values.containsKey(id) ? null : ExperimentGate.INSTANCE.getIntArray(id);
    }
}
