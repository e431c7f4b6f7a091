package app.core;

/**
 * What an upload knows about transcoding its video: the source's size and metadata and whether a
 * transcode to the standard preset is worth doing.
 */
public final class TranscodeInfo {
    public final long sourceSize;
    public final VideoMetadata metadata;
    public final boolean shouldTranscode;
    public final TranscodePlan plan;

    public TranscodeInfo(long sourceSize, VideoMetadata metadata, boolean shouldTranscode, TranscodePlan plan) {
        this.sourceSize = sourceSize;
        this.metadata = metadata;
        this.shouldTranscode = shouldTranscode;
        this.plan = plan;
    }
}
