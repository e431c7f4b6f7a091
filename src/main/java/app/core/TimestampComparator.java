/*
 * Orders SortableItems by sortKey, largest first.
 */
package app.core;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {

	// descending by sort key
	@Override
	public final int compare(Object object1, Object object2) {
	    long key2 = ((SortableItem)object2).sortKey;
	    long key1 = ((SortableItem)object1).sortKey;
	    // With keys 5 and 9: key2 is 9, which is not below key1 at 5, so 1 is returned and 9 sorts
	    // ahead of 5. Comparing avoids the overflow that subtraction could cause.
	    return key2 < key1 ? -1 : (key2 == key1 ? 0 : 1);
	}
}
