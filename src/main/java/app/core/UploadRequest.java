package app.core;

/**
 * An upload ready to run: the media and its trim range, fixed from a MediaBuilder.
 */
public final class UploadRequest {
    public final MediaSource source;
    public final long trimStartMs;
    public final long trimEndMs;

    public UploadRequest(MediaBuilder builder) {
        this.source = builder.source;
        this.trimStartMs = builder.trimStartMs;
        this.trimEndMs = builder.trimEndMs;
    }
}
