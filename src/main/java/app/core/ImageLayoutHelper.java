/*
 * Positions a target component vertically from an image's proportions. applyImageLayout decodes
 * the image size, fits it into the renderer view, derives an offset from the anchor component's
 * height and a ratio, shifts the target by that offset and releases the latch. Failures go to
 * reportError, which releases the latch and logs a soft error.
 */
package app.core;

import android.graphics.Rect;

import com.facebook.litf.components.ComponentsRendererView;
import com.facebook.litf.ui.AndroidWindowManager;

import java.util.concurrent.CountDownLatch;

public final class ImageLayoutHelper
{
    public static void reportError(final CountDownLatch countDownLatch, final String s, final Throwable t) {
        // Counting down first releases the waiting thread even if logging then throws.
        countDownLatch.countDown();
        ErrorLogger.logSoftError("unity_client_side_relative_layout_command_handler_" + s, t);
    }
    
    public static void applyImageLayout(final CountDownLatch countDownLatch, final byte[] array, final CallSession packetSender, final short anchorId, final short targetId, float ratio) {
        int[] imageSize = null;
        try {
            try {
                imageSize = AppContext.imageSizeDecoder.decodeImageSize(array, 0, 0);
            }
            catch (Exception ex) {
                reportError(countDownLatch, "image_size_read", ex);
                return;
            }
            final AndroidWindowManager windowManager = (AndroidWindowManager)packetSender.windowManager;
            final ComponentsRendererView rendererView = windowManager.rendererView;
            final Rect fitCenter = ErrorLogger.fitCenter(new Rect(0, 0, imageSize[0], imageSize[1]), new Rect(0, 0, rendererView.getWidth(), rendererView.getHeight()));
            final int anchorHeight = windowManager.getActiveScreen().findComponent(anchorId).getHeight();
            final int imageWidth = fitCenter.width();
            final int imageHeight = fitCenter.height();
            final int viewWidth = rendererView.getWidth();
            final int viewHeight = rendererView.getHeight();
            final float viewHeightF = viewHeight;
            final float imageHeightF = imageHeight;
            final int offset;
            // Measure against the view when it is wider than the fitted image, else against the image.
            if (viewWidth / (viewHeightF + 0.0f) > imageWidth / (imageHeightF + 0.0f)) {
                offset = (int)(viewHeight / 2 - anchorHeight / 2 - viewHeightF * (1.0f - ratio));
            }
            else {
                // For example, a 1080x1920 view and a 1000x500 image fitted to 1080x540 give a
                // view ratio of 0.5625, which is not above 2, so this branch runs; with anchor
                // height 100 and ratio 0.8, offset = 270 - 50 - 540*0.2 = 112.
                offset = (int)(imageHeight / 2 - anchorHeight / 2 - imageHeightF * (1.0f - ratio));
            }
            final ComponentNodeChild componentNodeChild = windowManager.getActiveScreen().findComponent(targetId);
            // The offset is added to the existing Y offset, so running this twice shifts the
            // target twice, while the anchor offset is replaced.
            componentNodeChild.setOffsetY(componentNodeChild.getOffsetY() + offset);
            componentNodeChild.setAnchorOffset(offset);
            countDownLatch.countDown();
        }
        catch (RuntimeException ex) {
            reportError(countDownLatch, "runtime_exception", ex);
        }
    }
}
