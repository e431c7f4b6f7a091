package app.core;

/**
 * One entry of a render bucket: the id of the image drawn, its position on the screen (offset)
 * and its slot (length; -1 none), as a LayoutItem carries them.
 */
public final class RequestEntry {
    public final long id;
    public final short offset;
    public final short length;

    public RequestEntry(long id, short offset, short length) {
        this.id = id;
        this.offset = offset;
        this.length = length;
    }
}
