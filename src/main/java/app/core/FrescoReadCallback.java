package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Continues a burn-in once the photo's bytes were read through the image pipeline: on the main
 * thread (the burn draws the screen's views) the bytes are burned as ImageBurner.burnImageBytes
 * does; a failed read is logged under its reason and ends in onError.
 */
public final class FrescoReadCallback implements DataCallback {
    public final Runnable onError;
    public final CallSession services;
    public final long burnRecordId;
    public final Runnable onSuccess;
    public final Runnable onNoImageToBurn;
    public final String draggableComponentIds;
    public final String metadataComponentIds;
    public final String rotatedComponentId;
    public final BurnOutput out;
    public final boolean fallback;

    public FrescoReadCallback(Runnable onError, CallSession services, long burnRecordId, Runnable onSuccess,
            Runnable onNoImageToBurn, String draggableComponentIds, String metadataComponentIds,
            String rotatedComponentId, BurnOutput out, boolean fallback) {
        this.onError = onError;
        this.services = services;
        this.burnRecordId = burnRecordId;
        this.onSuccess = onSuccess;
        this.onNoImageToBurn = onNoImageToBurn;
        this.draggableComponentIds = draggableComponentIds;
        this.metadataComponentIds = metadataComponentIds;
        this.rotatedComponentId = rotatedComponentId;
        this.out = out;
        this.fallback = fallback;
    }

    @Override
    public void onResult(final byte[] data, String reason, Throwable error) {
        if (data == null) {
            ImageBurner.logBurnError(reason != null ? reason : "fresco_read_null", error);
            this.onError.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageBurner.burnImageBytes(services, data, burnRecordId, onSuccess, onError, onNoImageToBurn,
                            draggableComponentIds, metadataComponentIds, rotatedComponentId, out, fallback);
                } catch (RuntimeException e) {
                    ImageBurner.logBurnError("image_burning_exception", e);
                    onError.run();
                }
            }
        });
    }
}
