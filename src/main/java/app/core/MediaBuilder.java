package app.core;

/**
 * Collects what an upload request needs around its MediaSource: the trim range of a video.
 */
public final class MediaBuilder {
    public final MediaSource source;
    /** Trim range in milliseconds; -1 means untrimmed. */
    public long trimStartMs = -1;
    public long trimEndMs = -1;

    public MediaBuilder(MediaSource source) {
        this.source = source;
    }
}
