/*
 * Walks a list to the nearest selectable entry and reads an entry's integer value, falling back to
 * a default. findSelectableIndex is static and needs only the list it is given, while getItemValue
 * reads the items and defaultValue held by the instance.
 */
package app.core;

public final class IndexResolver
{
    public int defaultValue;
    public ItemList items;
    public int index;
    
    public IndexResolver(final ItemList items, final int index, final int defaultValue) {
        this.items = items;
        this.index = index;
        this.defaultValue = defaultValue;
    }
    
    // Moves by the given step until a selectable entry or either end of the list is reached.
    public static int findSelectableIndex(final int start, final int step, final ItemList list) {
        // A null list returns start unchanged, and a zero step stops at once. A negative step
        // stops at index 0 even if that entry is not selectable, and a positive step stops at
        // size()-1. Example: selectable flags F,T,F,F with start 3 and step -1 visit 3, 2, 1 and
        // return 1.
        int index = start;
        while (list != null && !((ListItem) list.get(index)).selectable) {
            if (step < 0 && index > 0) {
                index += step;
            }
            else if (step <= 0 || index >= list.size() - 1) {
                break;
            }
            else {
                index += step;
            }
        }
        return index;
    }
    
    public final int getItemValue(final int position) {
        final int defaultValue = this.defaultValue;
        final ItemList items = this.items;
        // A null list or an out-of-range position gives defaultValue without reading any entry.
        if (items == null || position < 0 || position >= items.size()) {
            return defaultValue;
        }
        int value = this.defaultValue;
        // 10000 marks an entry without a value of its own.
        if (((ListItem) this.items.get(position)).value != 10000) {
            value = ((ListItem) this.items.get(position)).value;
        }
        return value;
    }
}
