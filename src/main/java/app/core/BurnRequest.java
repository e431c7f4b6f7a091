package app.core;

/**
 * The pipeline load of a local image for an image burn (command 161): its bytes are burned as
 * ImageBurner does for a cached image; a failed read runs the failure callback.
 */
public final class BurnRequest implements DataCallback {
    public final SessionController session;
    public final long imageId;
    public final long burnRecordId;
    public final Runnable onSuccess;
    public final Runnable onError;
    public final Runnable onNoImageToBurn;
    public final String draggableComponentIds;
    public final String metadataComponentIds;
    public final String rotatedComponentId;
    public final BurnOutput output;

    public BurnRequest(SessionController session, long imageId, long burnRecordId, Runnable onSuccess, Runnable onError, Runnable onNoImageToBurn,
                       String draggableComponentIds, String metadataComponentIds, String rotatedComponentId, BurnOutput output) {
        this.session = session;
        this.imageId = imageId;
        this.burnRecordId = burnRecordId;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onNoImageToBurn = onNoImageToBurn;
        this.draggableComponentIds = draggableComponentIds;
        this.metadataComponentIds = metadataComponentIds;
        this.rotatedComponentId = rotatedComponentId;
        this.output = output;
    }

    @Override
    public void onResult(byte[] data, String reason, Throwable error) {
        if (data == null) {
            ImageBurner.logBurnError(reason == null ? "image_read_failed" : reason, error);
            onError.run();
            return;
        }
        try {
            ImageBurner.burnImageBytes(session, data, burnRecordId, onSuccess, onError, onNoImageToBurn,
                    draggableComponentIds, metadataComponentIds, rotatedComponentId, output, false);
        } catch (RuntimeException e) {
            ImageBurner.logBurnError("image_burning_exception", e);
            onError.run();
        }
    }
}
