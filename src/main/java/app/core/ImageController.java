package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The drawable an image request is shown in: four layers (0 retry, 1 the image, 2 placeholder or
 * failure, 3 loading with the progress the hierarchy carries), each with a visibility and an
 * alpha, faded from one to the next over fadeDurationMs. The request state (fetcher, request, id,
 * data source) lives in the one implementation, PipelineDrawable, and is reached from here.
 */
public abstract class ImageController extends Drawable implements Drawable.Callback {
    public static final int LAYER_COUNT = 4;

    public final Drawable[] layers = new Drawable[LAYER_COUNT];
    public final boolean[] layerVisible = new boolean[LAYER_COUNT];
    public final int[] layerAlphas = new int[LAYER_COUNT];
    /** Alphas at the start of a running fade. */
    private final int[] startAlphas = new int[LAYER_COUNT];
    /** 0: a fade is to start at the next draw, 1: fading, 2: done. */
    public int transitionState = 2;
    /** While above 0, layer changes do not start a redraw of their own. */
    public int transitionDepth;
    public int fadeDurationMs;
    private long fadeStartMs;
    private int alpha = 255;
    /** The progress shown on the loading layer. */
    public final GenericHierarchy hierarchy = new GenericHierarchy();
    /** The image the image layer shows, held until the next one replaces it. */
    private CloseableReference imageReference;

    protected ImageController() {
        this.hierarchy.setCallback(this);
    }

    private PipelineDrawable self() {
        return (PipelineDrawable) this;
    }

    /** Puts drawable on layer (null empties it). */
    public void setState(int layer, Drawable drawable) {
        Drawable old = this.layers[layer];
        if (old == drawable) {
            return;
        }
        if (old != null) {
            old.setCallback(null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
        }
        this.layers[layer] = drawable;
        invalidateSelf();
    }

    /**
     * Shows drawable on the image layer and keeps imageReference (closing the one it replaces).
     * Returns the drawable that was shown before.
     */
    public Drawable setImageDrawable(Drawable drawable, CloseableReference imageReference) {
        Drawable previous = this.layers[1];
        setState(1, drawable);
        CloseableReference oldReference = this.imageReference;
        this.imageReference = imageReference != null ? imageReference.cloneOrNull() : null;
        CloseableReference.closeSafely(oldReference);
        return previous;
    }

    /** Releases the image and empties every layer. */
    public void close() {
        setImageDrawable(null, null);
        for (int i = 0; i < LAYER_COUNT; i++) {
            setState(i, null);
            this.layerVisible[i] = false;
            this.layerAlphas[i] = 0;
        }
        this.hierarchy.setProgress(0.0f, true);
        this.transitionState = 2;
    }

    /** Called when the view lets go of this drawable: nothing is drawn any more. */
    public void detach() {
        setCallback(null);
    }

    public ImageListenerChain getListener() {
        return self().listenerHolder;
    }

    public ScaledDrawable getDrawableWrapper() {
        return self().placeholderDrawable;
    }

    public long getRequestId() {
        return self().requestId;
    }

    public void setRequestId(long requestId) {
        self().requestId = requestId;
    }

    public ImageRequest getImageRequest() {
        return self().imageRequest;
    }

    public void setImageRequest(ImageRequest request) {
        self().imageRequest = request;
    }

    public ImageFetcher2 getFetcher() {
        return self().fetcher;
    }

    public void setFetcher(ImageFetcher2 fetcher) {
        self().fetcher = fetcher;
    }

    public void setCallerContext(Object callerContext) {
        self().callerContext = callerContext;
    }

    /** The debug listener the request's events are also recorded in. */
    public void setSourceHolder(ImageSourceHolder holder) {
        getListener().debugListener = holder;
    }

    /** Holds the running fetch, closing one it replaces. */
    public void setDataSource(AsyncResult dataSource) {
        PipelineDrawable drawable = self();
        AsyncResult old = drawable.dataSource;
        drawable.dataSource = dataSource;
        if (old != null && old != dataSource) {
            old.close();
        }
    }

    /** Where the shown image came from (6: the memory cache); 1 while unknown. */
    public void setStatus(int status) {
        self().state = status;
    }

    public int getSourceType() {
        return self().state;
    }

    public void setDeferred(boolean deferred) {
        self().isDeferred = deferred;
    }

    /** Whether a request is bound and still live, so an equal request needs no new fetch. */
    public boolean canReuse() {
        PipelineDrawable drawable = self();
        return drawable.fetcher != null && drawable.imageRequest != null;
    }

    /** Drops a redraw that was posted and not yet run. */
    public void resetPending() {
        PipelineDrawable drawable = self();
        PipelineDrawable.mainHandler.removeCallbacks(drawable.invalidateTask);
        drawable.needsRedraw = false;
    }

    /** Ends a running fade at its final alphas. */
    public void resetAnimation() {
        this.transitionState = 2;
        for (int i = 0; i < LAYER_COUNT; i++) {
            this.layerAlphas[i] = this.layerVisible[i] ? 255 : 0;
        }
        invalidateSelf();
    }

    /** Whether result is the fetch the controller waits for under id. */
    public static boolean isExpectedResult(ImageController controller, String id, AsyncResult result) {
        PipelineDrawable drawable = (PipelineDrawable) controller;
        return drawable.dataSource == result && IdGenerator.toKey(drawable.requestId).equals(id);
    }

    /** Shows a new image the fetch under id delivered; a stale one is closed. */
    public static void notifyNewResult(ImageController controller, String id, AsyncResult result, Object value,
            float progress, boolean finished, boolean immediate, boolean fromCache) {
        if (!isExpectedResult(controller, id, result)) {
            result.close();
            return;
        }
        PipelineDrawable drawable = (PipelineDrawable) controller;
        CloseableReference reference = value instanceof CloseableReference
                ? (CloseableReference) value : new CloseableReference(value);
        controller.hierarchy.setProgress(progress, immediate);
        ImageFetcher2.setImageFromResult(drawable.fetcher, controller, drawable.imageRequest, reference,
                immediate || fromCache, result);
        if (finished) {
            drawable.isDeferred = false;
            controller.layerVisible[3] = false;
            controller.layerAlphas[3] = 0;
            controller.invalidateSelf();
        }
    }

    /** Shows the failure of the fetch under id (with its placeholder when final). */
    public static void notifyFailure(ImageController controller, String id, AsyncResult result, Throwable error,
            boolean isFinal) {
        if (!isExpectedResult(controller, id, result)) {
            result.close();
            return;
        }
        PipelineDrawable drawable = (PipelineDrawable) controller;
        drawable.isDeferred = false;
        if (!isFinal) {
            return;
        }
        controller.layerVisible[3] = false;
        controller.layerVisible[1] = false;
        controller.layerVisible[2] = true;
        controller.resetAnimation();
        AsyncResult failed = result;
        if (error != null && failed.getFailureCause() == null) {
            failed = new AsyncResult();
            failed.setFailure(error);
        }
        ImageFetcher2.showPlaceholder(controller, drawable.imageRequest, failed);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (int i = 0; i < LAYER_COUNT; i++) {
            if (this.layers[i] != null) {
                this.layers[i].setBounds(bounds);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean fading = false;
        if (this.transitionState == 0) {
            System.arraycopy(this.layerAlphas, 0, this.startAlphas, 0, LAYER_COUNT);
            this.fadeStartMs = SystemClock.uptimeMillis();
            this.transitionState = this.fadeDurationMs > 0 ? 1 : 2;
            if (this.transitionState == 2) {
                resetAnimation();
            }
        }
        if (this.transitionState == 1) {
            float ratio = (SystemClock.uptimeMillis() - this.fadeStartMs) / (float) this.fadeDurationMs;
            ratio = Math.min(1.0f, ratio);
            for (int i = 0; i < LAYER_COUNT; i++) {
                int target = this.layerVisible[i] ? 255 : 0;
                this.layerAlphas[i] = (int) (this.startAlphas[i] + (target - this.startAlphas[i]) * ratio);
            }
            fading = ratio < 1.0f;
            if (!fading) {
                this.transitionState = 2;
            }
        }
        for (int i = 0; i < LAYER_COUNT; i++) {
            Drawable layer = this.layers[i];
            int layerAlpha = this.layerAlphas[i] * this.alpha / 255;
            if (layer != null && layerAlpha > 0) {
                if (i == 3) {
                    layer.setLevel((int) (this.hierarchy.getProgress() * 10000));
                }
                layer.setAlpha(layerAlpha);
                layer.draw(canvas);
            }
        }
        if (fading) {
            invalidateSelf();
        }
    }

    @Override
    public void invalidateSelf() {
        if (this.transitionDepth == 0) {
            super.invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (int i = 0; i < LAYER_COUNT; i++) {
            if (this.layers[i] != null) {
                this.layers[i].setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
