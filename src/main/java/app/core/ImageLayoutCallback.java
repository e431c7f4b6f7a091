/*
 * Carries the context of one image-layout request. When the image bytes arrive, it hands them and
 * that context to ImageLayoutHelper; on failure it reports instead. Both routes normally count
 * down the latch that a waiter blocks on.
 */
package app.core;

import java.util.concurrent.CountDownLatch;

public final class ImageLayoutCallback implements DataCallback
{
    public final float ratio;
    public final CountDownLatch latch;
    public final CallSession target;
    public final short anchorId;
    public final short targetId;
    
    public ImageLayoutCallback(final CountDownLatch latch, final CallSession target, final short anchorId, final short targetId, final float ratio) {
        this.latch = latch;
        this.target = target;
        this.anchorId = anchorId;
        this.targetId = targetId;
        this.ratio = ratio;
    }
    
    @Override
    public final void onResult(final byte[] array, final String s, final Throwable t) {
        // Null bytes mark a failure, and s then becomes the suffix of the soft-error tag.
        if (array != null) {
            ImageLayoutHelper.applyImageLayout(this.latch, array, this.target, this.anchorId, this.targetId, this.ratio);
        }
        else {
            ImageLayoutHelper.reportError(this.latch, s, t);
        }
    }
}
