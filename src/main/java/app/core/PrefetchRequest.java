package app.core;

/** One image the gateway asks the client to fetch ahead of its screen (message 272). */
public final class PrefetchRequest {
    public final PrefetchFlags flags;
    public final short position;
    public final byte priority;
    public final PrefetchHint hint;
    public final int screenId;
    public final long imageId;

    public PrefetchRequest(PrefetchFlags flags, short position, byte priority, PrefetchHint hint, int screenId, long imageId) {
        this.flags = flags;
        this.position = position;
        this.priority = priority;
        this.hint = hint;
        this.screenId = screenId;
        this.imageId = imageId;
    }
}
