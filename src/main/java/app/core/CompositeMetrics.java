package app.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Several metrics under one reading, one child per Metrics class, each with a flag saying whether
 * its values are valid (for a delta: whether both readings had that child). Copies and deltas go
 * only into children this object already holds.
 */
public final class CompositeMetrics extends Metrics {
    /** The children: keys[2i] is a Metrics class and keys[2i + 1] the child of that class. */
    public final ClassMap map = new ClassMap();
    private final Map<Class, Boolean> valid = new HashMap<>();

    /** A small array map from class to child, keys and values alternating in one array. */
    public static final class ClassMap implements Serializable {
        public Object[] keys = new Object[8];
        private int size;

        public int size() {
            return size;
        }

        int indexOf(Class cls) {
            for (int i = 0; i < size; i++) {
                if (keys[i << 1] == cls) {
                    return i;
                }
            }
            return -1;
        }

        Metrics get(Class cls) {
            int i = indexOf(cls);
            return i < 0 ? null : (Metrics) keys[(i << 1) + 1];
        }

        void put(Class cls, Metrics metrics) {
            int i = indexOf(cls);
            if (i < 0) {
                if ((size + 1) << 1 > keys.length) {
                    Object[] grown = new Object[keys.length << 1];
                    System.arraycopy(keys, 0, grown, 0, size << 1);
                    keys = grown;
                }
                i = size++;
                keys[i << 1] = cls;
            }
            keys[(i << 1) + 1] = metrics;
        }
    }

    /** Adds (or replaces) the child of the given class; a new child is valid. */
    public final <T extends Metrics> void putMetrics(Class<T> cls, T metrics) {
        map.put(cls, metrics);
        valid.put(cls, Boolean.TRUE);
    }

    /** True when a child of the class is held and its values are valid. */
    public final boolean contains(Class cls) {
        return map.indexOf(cls) >= 0 && Boolean.TRUE.equals(valid.get(cls));
    }

    /** The child of the class, or null. */
    public final Metrics get(Class cls) {
        return map.get(cls);
    }

    /** Sets whether the child of the class holds valid values. */
    public final void put(Class cls, boolean isValid) {
        valid.put(cls, isValid);
    }

    /** Copies each child of the other into this object's child of the same class, with its flag. */
    public final CompositeMetrics copyFrom(CompositeMetrics other) {
        int size = other.map.size();
        for (int i = 0; i < size; i++) {
            Class cls = (Class) other.map.keys[i << 1];
            Metrics mine = map.get(cls);
            if (mine != null) {
                mine.copyFrom(other.get(cls));
            }
            valid.put(cls, other.contains(cls));
        }
        return this;
    }
}
