package app.core;

import java.util.Arrays;

/**
 * Map from int keys to objects, kept as two sorted parallel arrays (keys, values), with its
 * entry count in size.
 */
public class IntMap {
    public int[] keyArray;
    public Object[] valueArray;
    public int size;

    public IntMap() {
        this(8);
    }

    /** An empty map with room for capacity entries before it grows. */
    public IntMap(int capacity) {
        this.keyArray = new int[Math.max(1, capacity)];
        this.valueArray = new Object[Math.max(1, capacity)];
    }

    private int indexOf(int key) {
        return Arrays.binarySearch(this.keyArray, 0, this.size, key);
    }

    /** The value stored for key, or null. */
    public Object get(int key) {
        int i = indexOf(key);
        return i >= 0 ? this.valueArray[i] : null;
    }

    public boolean containsKey(int key) {
        return indexOf(key) >= 0;
    }

    /** Stores value for key, replacing any earlier one. */
    public void put(int key, Object value) {
        int i = indexOf(key);
        if (i >= 0) {
            this.valueArray[i] = value;
            return;
        }
        i = ~i;
        if (this.size == this.keyArray.length) {
            this.keyArray = Arrays.copyOf(this.keyArray, this.size * 2);
            this.valueArray = Arrays.copyOf(this.valueArray, this.size * 2);
        }
        System.arraycopy(this.keyArray, i, this.keyArray, i + 1, this.size - i);
        System.arraycopy(this.valueArray, i, this.valueArray, i + 1, this.size - i);
        this.keyArray[i] = key;
        this.valueArray[i] = value;
        this.size++;
    }

    /** Removes key and returns its value, or null when absent. */
    public Object remove(int key) {
        int i = indexOf(key);
        if (i < 0) {
            return null;
        }
        Object old = this.valueArray[i];
        System.arraycopy(this.keyArray, i + 1, this.keyArray, i, this.size - i - 1);
        System.arraycopy(this.valueArray, i + 1, this.valueArray, i, this.size - i - 1);
        this.size--;
        this.valueArray[this.size] = null;
        return old;
    }

    /** The keys in ascending order. */
    public int[] keys() {
        return Arrays.copyOf(this.keyArray, this.size);
    }
}
