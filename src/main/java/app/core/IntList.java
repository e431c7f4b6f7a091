/*
 * Growable array of primitive ints that avoids boxing. size counts the used prefix of elements,
 * and slots beyond it hold stale or zero values.
 */
package app.core;

public final class IntList {
    public static final int[] EMPTY = new int[0];
    public int elements[];
    public final int growthPercent;
    public int size;

    public IntList() {
        this.elements = new int[10];
        this.growthPercent = 75;
    }

    public IntList(int initialCapacity) {
        this.elements = initialCapacity == 0 ? EMPTY : new int[initialCapacity];
        this.growthPercent = 75;
    }

    public static void grow(IntList intList) {
        int size = intList.size;
        int[] oldElements = intList.elements;
        long length = (long) oldElements.length;
        // Grows by growthPercent of the current length, so 10 becomes 17. For length 1 the
        // increase rounds down to 0, and length 0 stays 0, so the bump below gives 2 and 1.
        long newLength = length + ((((long) intList.growthPercent) * length) / 100);
        if (newLength == length) {
            newLength++;
        }

        // Lengths past Integer.MAX_VALUE cannot be allocated, so growth throws instead.
        if (newLength <= 2147483647L) {
            int[] newElements = new int[((int) newLength)];
            System.arraycopy(oldElements, 0, newElements, 0, size);
            intList.elements = newElements;
            return;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public final int get(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException();
        }
        return this.elements[i];
    }

    public final int removeAt(int i) {
        int count = this.size;
        if (i < 0 || i >= count) {
            throw new IndexOutOfBoundsException();
        }
        int[] array = this.elements;
        int removed = array[i];
        // Shifts later elements left by one; the old last slot keeps its value but falls outside
        // size.
        while (true) {
            i++;
            if (i >= count) {
                break;
            }
            array[i - 1] = array[i];
        }
        this.size = count - 1;
        return removed;
    }

    public final int indexOf(int param) {
        int i = 0;
        while (i < this.size) {
            if (this.elements[i] != param) {
                i++;
            } else {
                return i;
            }
        }
        // Returns -1 when the value is absent; with duplicates, the first index wins.
        return -1;
    }

    public final void add(int i) {
        if (this.size >= this.elements.length) {
            grow(this);
        }
        int[] array = this.elements;
        int index = this.size;
        array[index] = i;
        this.size = index + 1;
    }
}
