package app.core;

/**
 * An image a screen will show, ready to be fetched ahead: its pipeline request, the kind of
 * component it is for, its id, its position on the screen and its slot (-1 none).
 */
public final class LayoutItem {
    public final ImageRequestResult request;
    public final int kind;
    public final long imageId;
    public final short position;
    public final short slot;

    public LayoutItem(ImageRequestResult request, int kind, long imageId, short position, short slot) {
        this.request = request;
        this.kind = kind;
        this.imageId = imageId;
        this.position = position;
        this.slot = slot;
    }
}
