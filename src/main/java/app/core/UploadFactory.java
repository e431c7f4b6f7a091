package app.core;

/**
 * What the session's gateway media uploads are made from: the session, its upload store, the
 * reliability log, and the session's tracker that each upload's metadata carries.
 */
public final class UploadFactory {
    public final CallSession session;
    public final UploadStore store;
    public final MediaReliabilityLogger reliabilityLogger;
    public final UploadTracker tracker;

    public UploadFactory(CallSession session, UploadStore store, MediaReliabilityLogger reliabilityLogger) {
        this.session = session;
        this.store = store;
        this.reliabilityLogger = reliabilityLogger;
        this.tracker = session.getUploadTracker();
    }
}
