package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flag values for one session, keyed by flag id: the server's values over the given defaults.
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

    /** The value, or null when neither the server nor the defaults set one. */
    public Object getFlag(int id) {
        Object value = values.get(id);
        return value != null ? value : defaults.get(id);
    }

    /** The value as bytes, or null when it is unset or not bytes. */
    public byte[] getBytes(int id) {
        Object value = getFlag(id);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /** The value as ints, or null when it is unset or not an int array. */
    public int[] getIntArray(int id) {
        Object value = getFlag(id);
        return value instanceof int[] ? (int[]) value : null;
    }
}
