/*
 * Bundles what an upload needs: the call session, that session's upload store read once at
 * construction, and the reliability logger.
 */
package app.core;

public final class UploadDeps {
    public final CallSession session;
    public final UploadStore storage;
    public final MediaReliabilityLogger reliabilityLogger;

    public UploadDeps(CallSession callSession, MediaReliabilityLogger mediaReliabilityLogger) {
        this.session = callSession;
        this.storage = callSession.uploadStore;
        this.reliabilityLogger = mediaReliabilityLogger;
    }
}
