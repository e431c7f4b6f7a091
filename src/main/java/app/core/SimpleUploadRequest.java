package app.core;

/**
 * The upload of a photo to the upload service: the base request's parameters are all it sends.
 */
public final class SimpleUploadRequest extends BaseUploadRequest {
    public SimpleUploadRequest(PacketSender sender, UploadStore store, MediaReliabilityLogger logger, UploadJob job) {
        super(sender, store, logger, job);
    }
}
