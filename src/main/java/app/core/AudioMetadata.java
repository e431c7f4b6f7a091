package app.core;

/**
 * A finished voice recording: its id, the file it was written to and its length.
 */
public final class AudioMetadata {
    public final long id;
    public final String filePath;
    public final long durationMs;

    public AudioMetadata(long id, String filePath, long durationMs) {
        this.id = id;
        this.filePath = filePath;
        this.durationMs = durationMs;
    }
}
