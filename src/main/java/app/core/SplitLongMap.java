/*
 * LongValueStore that splits each long into its low and high 32 bits, kept under the same key in
 * two SparseIntArrays.
 */
package app.core;

import android.util.SparseIntArray;

public final class SplitLongMap implements LongValueStore {
    public final SparseIntArray highWords;
    public final SparseIntArray lowWords;

    public SplitLongMap() {
        this.lowWords = new SparseIntArray();
        this.highWords = new SparseIntArray();
    }

    /**
     * The int argument is ignored; both arrays start with capacity 30.
     */
    public SplitLongMap(int i) {
        this.lowWords = new SparseIntArray(30);
        this.highWords = new SparseIntArray(30);
    }

    @Override
    public final long get(int i, long j) {
        int indexOfKey = this.lowWords.indexOfKey(i);
        if (indexOfKey < 0) {
            return j;
        }
        // put writes both arrays, so one index serves both; the mask keeps the low word unsigned.
        // Example: storing 0x1FFFFFFFFL keeps low -1 and high 1, rebuilt as 0xFFFFFFFFL | 1L <<
        // 32.
        return ((long) this.lowWords.valueAt(indexOfKey)) & 4294967295L | (((long) this.highWords.valueAt(indexOfKey)) << 32);
    }

    @Override
    public final void put(int i, long j) {
        this.lowWords.put(i, (int) j);
        this.highWords.put(i, (int) (j >>> 32));
    }
}
