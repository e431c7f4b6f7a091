package app.core;

import java.util.Map;

/**
 * What an upload carries besides its bytes: the upload context parameters built for it and the
 * tracker that records its outcome.
 */
public final class UploadMetadata {
    public final Map context;
    public final UploadTracker tracker;

    public UploadMetadata(Map context, UploadTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }
}
