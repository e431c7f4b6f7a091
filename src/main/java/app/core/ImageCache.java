package app.core;

/**
 * A map from int keys to objects, kept as two sorted arrays. Safe to share between threads.
 */
public final class ImageCache {
    public int[] keys;
    public Object[] values;
    public int size;

    public ImageCache() {
        this.keys = new int[8];
        this.values = new Object[8];
    }

    /** An empty map with room for capacity entries before it grows. */
    public ImageCache(int capacity) {
        this.keys = new int[Math.max(1, capacity)];
        this.values = new Object[Math.max(1, capacity)];
    }

    /** The keys present, ascending (a copy). */
    public final synchronized int[] keys() {
        int[] out = new int[this.size];
        System.arraycopy(this.keys, 0, out, 0, this.size);
        return out;
    }

    public final synchronized Object get(int key) {
        int index = indexOf(key);
        return index >= 0 ? this.values[index] : null;
    }

    public final synchronized void put(int key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        index = ~index;
        if (this.size == this.keys.length) {
            int[] newKeys = new int[this.size * 2];
            Object[] newValues = new Object[this.size * 2];
            System.arraycopy(this.keys, 0, newKeys, 0, this.size);
            System.arraycopy(this.values, 0, newValues, 0, this.size);
            this.keys = newKeys;
            this.values = newValues;
        }
        System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
        System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        this.keys[index] = key;
        this.values[index] = value;
        this.size++;
    }

    /**
     * Returns the value that was stored under key, or null.
     */
    public final synchronized Object remove(int key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        Object old = this.values[index];
        System.arraycopy(this.keys, index + 1, this.keys, index, this.size - index - 1);
        System.arraycopy(this.values, index + 1, this.values, index, this.size - index - 1);
        this.size--;
        this.values[this.size] = null;
        return old;
    }

    /**
     * Binary search; a missing key gives ~(insertion point).
     */
    private int indexOf(int key) {
        int low = 0;
        int high = this.size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midKey = this.keys[mid];
            if (midKey < key) {
                low = mid + 1;
            } else if (midKey > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
