package app.core;

/**
 * Told how large an upload is before it starts, so a screen can show its progress.
 */
public interface ProgressReporter {
    void reportProgress(String mediaId, long totalBytes);
}
