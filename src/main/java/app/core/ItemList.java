package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a shown list and their adapter positions: every entry that is not hidden gets
 * the next position, in order. After editing entries directly, refresh recomputes the positions.
 */
public final class ItemList {
    /** The entries (ListItem), in list order; edited in place by the scroll messages. */
    public final List entries = new ArrayList();
    /** Set when the list is no longer shown (message 11); it takes no more changes. */
    public boolean released;
    /** The adapter position of each entry, -1 for a hidden one. */
    private int[] adapterPositions = new int[0];
    /** The number of entries that have an adapter position. */
    private int visibleCount;

    public int size() {
        return entries.size();
    }

    public Object get(int index) {
        return entries.get(index);
    }

    /** The shown entry at adapter position, or null. */
    public ListItem getAtAdapterPosition(int position) {
        for (int i = 0; i < adapterPositions.length; i++) {
            if (adapterPositions[i] == position) {
                return (ListItem) entries.get(i);
            }
        }
        return null;
    }

    /** How many entries the adapter shows. */
    public int getVisibleCount() {
        return visibleCount;
    }

    /** Empties the list. */
    public void reset() {
        entries.clear();
        refresh(this);
    }

    public void addAll(List items) {
        entries.addAll(items);
        refresh(this);
    }

    public void addAll(int index, List items) {
        entries.addAll(index, items);
        refresh(this);
    }

    /**
     * The adapter position of entry index: for a hidden entry, the position the next shown entry
     * takes. Throws ArrayIndexOutOfBoundsException for an index outside the list.
     */
    public int getAdapterPosition(int index) {
        if (index < 0 || index >= adapterPositions.length) {
            throw new ArrayIndexOutOfBoundsException("index " + index + ", size " + adapterPositions.length);
        }
        for (int i = index; i < adapterPositions.length; i++) {
            if (adapterPositions[i] >= 0) {
                return adapterPositions[i];
            }
        }
        return visibleCount;
    }

    /**
     * The adapter position of the count entries from index when they are all shown (they then
     * take count positions in a row), else -1.
     */
    public int countVisible(int index, int count) {
        if (index < 0 || count <= 0 || index + count > adapterPositions.length) {
            return -1;
        }
        for (int i = index; i < index + count; i++) {
            if (adapterPositions[i] < 0) {
                return -1;
            }
        }
        return adapterPositions[index];
    }

    /** Removes count entries from index of entries. */
    public static void removeRange(int index, int count, List entries) {
        entries.subList(index, index + count).clear();
    }

    /** Recomputes the adapter positions after entries changed. */
    public static void refresh(ItemList list) {
        int size = list.entries.size();
        int[] positions = new int[size];
        int next = 0;
        for (int i = 0; i < size; i++) {
            ListItem item = (ListItem) list.entries.get(i);
            positions[i] = item.hidden ? -1 : next++;
        }
        list.adapterPositions = positions;
        list.visibleCount = next;
    }
}
