/*
 * Pairs a TrimmedClip with a long key to order it by; TimestampComparator sorts these keys largest
 * first.
 */
package app.core;

public final class SortableItem {
	public final TrimmedClip item;
	public final long sortKey;

	public SortableItem(final TrimmedClip item, final long sortKey) {
		this.item = item;
		this.sortKey = sortKey;
	}
}
