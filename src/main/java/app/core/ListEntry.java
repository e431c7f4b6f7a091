package app.core;

/**
 * An item a screen event refers to: its id and the range of the text it covers.
 */
public final class ListEntry {
    public final long itemId;
    public final short startIndex;
    public final short endIndex;

    public ListEntry(long itemId, short startIndex, short endIndex) {
        this.itemId = itemId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
