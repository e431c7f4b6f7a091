/*
 * Loads an image into an ImageController. submitFetch prepares the controller for a new request
 * unless the current one can be reused, shows the loading layer and assigns a fresh request id. It
 * then either shows a full-quality memory-cache hit at once through setImageFromResult, or sets up
 * the failure and retry layers and hands an ExecutorTask to the background executor.
 * setImageFromResult turns a decoded image into a wrapped drawable, fades it in or shows it, and
 * reports success; showPlaceholder covers the failure path. Listener callbacks go through the
 * controller's ImageListenerChain.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ImageFetcher2 {
    public static final NullPointerException errorNoRequest;
    public static final Map componentTagExtras;
    public static final Map originExtras;
    /**
     * The factories, executors and cache holder are fixed at construction and shared by every
     * fetch this instance submits.
     */
    public final ProducerFactory producerFactory;
    public final DrawableFactory drawableFactory;
    public final Executor backgroundExecutor;
    public final Executor uiExecutor;
    public final CacheHolder cacheHolder;

    public ImageFetcher2(ProducerFactory pf, DrawableFactory df, Executor background, Executor ui, CacheHolder ch) {
        super();
        this.producerFactory = pf;
        this.drawableFactory = df;
        this.backgroundExecutor = background;
        this.uiExecutor = ui;
        this.cacheHolder = ch;
    }

    /**
     * Handles a failed fetch. It builds the placeholder from placeholderResId, wraps it in a
     * ScaledDrawable when a placeholder scale type is set, sets it as the image, and passes it
     * with the fetch's throwable to onFailure. A zero resource id gives a null placeholder.
     */
    public static final void showPlaceholder(ImageController controller, ImageRequest request, AsyncResult fetchResult){
        Resources res = request.resources;
        ImageOptions options = request.options;

        // The two trace calls bracket the resource lookup, and the second sits in finally so it
        // runs even if getDrawable throws.
        TraceSection.trace();
        Drawable placeholder = null;
        try {
            if (options.placeholderResId != 0) {
                placeholder = res.getDrawable(options.placeholderResId);
                if (options.placeholderScaleType != null) {
                    placeholder = new ScaledDrawable(placeholder, options.placeholderScaleType, options.placeholderFocusPoint);
                }
            }
        } finally {
            TraceSection.trace();
        }

        controller.setState(2, null);
        controller.setImageDrawable(placeholder, null);

        ImageListenerChain listener = controller.getListener();
        listener.onFailure(controller.getRequestId(), controller.getImageRequest(), placeholder, fetchResult.getThrowable());
    }

    /**
     * finalResult true skips the fade. Before the new drawable goes in, the controller's existing
     * wrapper gets its scale type, focus point and color filter refreshed from the request
     * options.
     */
    public static void setImageFromResult(ImageFetcher2 self, ImageController controller, ImageRequest request, CloseableReference imageResult, boolean finalResult, AsyncResult fetchResult){
        ScaledDrawable wrapper = controller.getDrawableWrapper();
        ImageOptions options = request.options;
        if (wrapper != null) {
            wrapper.setScaleType(options.scaleType);
            wrapper.setFocusPoint(options.focusPoint);
            wrapper.setColorFilter(options.colorFilter);
        }

        DrawableFactory factory = self.drawableFactory;
        ImageOptions imageOptions = request.options;
        // When the controller has no wrapper yet, a new ScaledDrawable starting from the empty
        // drawable is created. A null drawable from the factory is replaced by the empty drawable
        // before setDrawable.
        DrawableWrapper target = controller.getDrawableWrapper();
        TraceSection.trace();
        Drawable drawable;
        try {
            drawable = factory.imageDrawableFactory.createDrawable((CloseableImage) imageResult.get(), imageOptions);
            if (target == null) {
                target = new ScaledDrawable(DrawableFactory.emptyDrawable, imageOptions.scaleType, imageOptions.focusPoint);
                ColorFilter filter = imageOptions.colorFilter;
                if (filter != null) {
                    target.setColorFilter(filter);
                }
            }
            target.setDrawable(drawable != null ? drawable : DrawableFactory.emptyDrawable);
            controller.setImageDrawable(target, imageResult);
            // fade the image layer in, or show it at once when no fade applies
            int fadeDuration;
            // Example: fadeDurationMs 300 on a non-final result takes the fade path, which hides
            // layers 0 and 2 and shows layer 1 between a transitionDepth increment and decrement.
            // A cache hit passes finalResult true and takes the else branch.
            if (!finalResult && (fadeDuration = imageOptions.fadeDurationMs) > 0) {
                controller.fadeDurationMs = fadeDuration;
                if (controller.transitionState == 1) {
                    controller.transitionState = 0;
                }
                controller.transitionDepth++;
                controller.transitionState = 0;
                controller.layerVisible[0] = false;
                controller.invalidateSelf();
                controller.transitionState = 0;
                controller.layerVisible[2] = false;
                controller.invalidateSelf();
                controller.transitionState = 0;
                controller.layerVisible[1] = true;
                controller.invalidateSelf();
                controller.transitionDepth--;
            } else {
                // Without a fade, layer 0 is hidden at alpha 0 and layer 1 is shown at full alpha
                // 255 immediately.
                controller.layerVisible[0] = false;
                controller.layerAlphas[0] = 0;
                controller.invalidateSelf();
                controller.layerVisible[1] = true;
                controller.layerAlphas[1] = 255;
            }
            controller.invalidateSelf();
        } finally {
            TraceSection.trace();
        }

        // The image's own extras, when present, are combined with the fixed component and origin
        // maps. The factory's drawable, not the wrapper, is passed to onSuccess, and state 2 is
        // set only after listeners are told.
        ImageListenerChain listener = controller.getListener();
        Map map = null;
        if (imageResult != null && imageResult.get() != null) {
            map = ((CloseableImage)imageResult.get()).getExtras();
        }
        ImageExtras extras = ExtrasBuilder.build(componentTagExtras, originExtras, fetchResult, null, map);
        listener.onSuccess(controller.getRequestId(), controller.getImageRequest(), controller.getSourceType(), (CloseableImage)imageResult.get(), extras, drawable);

        controller.setState(2, null);
    }

    /**
     * Entry point for a new request. The early return keeps the current image when this fetcher
     * already owns the controller, the controller reports it can be reused, and the request is
     * equal; it only clears pending work and animation.
     */
    public final void submitFetch(ImageController controller, ImageRequest request, Object context, ImageSourceHolder dataSource){
        if (controller.getFetcher() == this) {
            if (controller.canReuse()) {
                if (request.equals(controller.getImageRequest())) {
                    controller.resetPending();
                    controller.resetAnimation();
                    return;
                }
            }
        }
        // Otherwise the controller is closed and rebound to this fetcher, request, caller context
        // and source holder, with no data source.
        controller.close();
        controller.setFetcher(this);
        controller.setImageRequest(request);
        controller.setCallerContext(context);
        controller.setSourceHolder(dataSource);
        controller.setDataSource((AsyncResult) null);
        Resources res = request.resources;
        int resId = request.options.loadingResId;
        Drawable loadingDrawable = resId == 0 ? null : res.getDrawable(resId);
        // The loading drawable goes into state slot 3, and the matching layerVisible and
        // layerAlphas entries make it fully visible; a zero loadingResId puts null there.
        controller.setState(3, loadingDrawable);
        controller.layerVisible[3] = true;
        controller.layerAlphas[3] = 255;
        controller.invalidateSelf();
        // The shared counter gives each submission a new id, which later callbacks and the
        // ExecutorTask carry.
        long newRequestId = IdGenerator.ids.incrementAndGet();
        controller.setRequestId(newRequestId);
        ImageListenerChain listener = controller.getListener();
        listener.onIntermediate(newRequestId, request, context);
        CacheHolder cacheHolder = this.cacheHolder;
        TraceSection.trace();
        CloseableReference cached;
        try {
            // A cache hit requires a memory cache, a non-null cache key and a full-quality image;
            // anything else leaves cached null.
            ImageCaches caches = cacheHolder.imageCaches;
            CacheKey lookupKey = request.cacheKey;
            MemoryCache memCache = caches.memoryCache;
            if (memCache != null && lookupKey != null) {
                cached = memCache.get(lookupKey);
                // only a full-quality cached image may be shown right away
                if (cached != null && !((CloseableImage)cached.get()).getQualityInfo().fullQuality) {
                    cached.close();
                    cached = null;
                }
            } else {
                cached = null;
            }
            // An invalid reference is treated as a miss.
            if (!CloseableReference.isValid(cached)) {
                cached = null;
            }
        } finally {
            TraceSection.trace();
        }
        try {
            // A hit is shown synchronously with status 6 and finalResult true, and the method
            // returns without scheduling a fetch. closeSafely in finally runs on both the hit and
            // the miss path.
            if (CloseableReference.isValid(cached)) {
                controller.setStatus(6);
                setImageFromResult(this, controller, request, cached, true, null);
                return;
            }
        } finally {
            CloseableReference.closeSafely(cached);
        }

        // On a miss, the failure layer is prepared: an explicit failureDrawable wins over
        // failureResId, an optional failure scale type wraps it, and with neither set the empty
        // drawable is used.
        Resources failRes = request.resources;
        ImageOptions failOptions = request.options;
        TraceSection.trace();
        Drawable failDrawable;
        try {
            if (failOptions.failureResId != 0 || failOptions.failureDrawable != null) {
                failDrawable = failOptions.failureDrawable;
                if (failDrawable == null) {
                    failDrawable = failRes.getDrawable(failOptions.failureResId);
                }
                if (failOptions.failureScaleType != null) {
                    failDrawable = new ScaledDrawable(failDrawable, failOptions.failureScaleType);
                }
            } else {
                failDrawable = DrawableFactory.emptyDrawable;
            }
        } finally {
            TraceSection.trace();
        }
        controller.setState(2, failDrawable);

        // The retry drawable comes from retryDrawable, or else from retryResId, and falls back to
        // the empty drawable. Only a real drawable gets rounding and the overlay scale type.
        DrawableFactory factory2 = this.drawableFactory;
        Resources retryRes = request.resources;
        ImageOptions retryOptions = request.options;
        TraceSection.trace();
        Drawable retryDrawable;
        try {
            retryDrawable = retryOptions.retryDrawable;
            if (retryDrawable == null) {
                int retryResId = retryOptions.retryResId;
                if (retryResId != 0) {
                    retryDrawable = retryRes.getDrawable(retryResId);
                }
            }
            if (retryDrawable == null) {
                retryDrawable = DrawableFactory.emptyDrawable;
            } else {
                // With border params but no rounding options, a rounded drawable gets the fixed
                // border color 0xffc0c0c0 at width 1.5 and zero padding. With both, a
                // BitmapDrawable becomes a RoundedBitmapDrawable when allowRoundedBitmap is set,
                // and anything else becomes a rounded drawable with the border applied. With
                // rounding options alone, applyBorder gets null.
                if (retryOptions.roundingEnabled) {
                    RoundingOptions rounding = ((RequestOptions)retryOptions).roundingOptions;
                    BorderParams borderParams = ((RequestOptions)retryOptions).borderParams;
                    DrawableUtils utils = factory2.drawableUtils;
                    if (borderParams != null) {
                        if (rounding == null) {
                            retryDrawable = DrawableUtils.toRoundedDrawable(retryRes, retryDrawable);
                            if (borderParams != null) {
                                RoundedDrawable roundedDrawable = (RoundedDrawable) retryDrawable;
                                roundedDrawable.setBorder(0xffc0c0c0, 1.5F);
                                roundedDrawable.setPadding(0.0F);
                            }
                        } else {
                            boolean allowBitmap = utils.allowRoundedBitmap;
                            if (!allowBitmap || !(retryDrawable instanceof BitmapDrawable)){
                                retryDrawable = DrawableUtils.toRoundedDrawable(retryRes, retryDrawable);
                                DrawableUtils.applyBorder(retryDrawable, borderParams);
                            } else {
                                Bitmap bitmap = ((BitmapDrawable) retryDrawable).getBitmap();
                                RoundedBitmapDrawable roundedBitmapDrawable = new RoundedBitmapDrawable(retryRes, bitmap);
                                retryDrawable = roundedBitmapDrawable;
                                BorderParams currentBorderParams = roundedBitmapDrawable.borderParams;

                                // Border params are reassigned, and rounding refreshed, only when
                                // they differ from the drawable's current ones.
                                if (currentBorderParams == null || !currentBorderParams.equals(borderParams)) {
                                    roundedBitmapDrawable.borderParams = borderParams;
                                    RoundedBitmapDrawable.refreshRounding(roundedBitmapDrawable);
                                    roundedBitmapDrawable.invalidateSelf();
                                }
                            }
                        }
                    } else if (rounding != null) {
                        retryDrawable = DrawableUtils.toRoundedDrawable(retryRes, retryDrawable);
                        DrawableUtils.applyBorder(retryDrawable, null);
                    }
                }
                ScaleType retryScaleType = retryOptions.overlayScaleType;
                if (retryScaleType != null) {
                    retryDrawable = new ScaledDrawable(retryDrawable, retryScaleType);
                }
            }
        } finally {
            TraceSection.trace();
        }
        // The retry drawable goes into slot 0, and the image is cleared before the background
        // fetch starts.
        controller.setState(0, retryDrawable);
        controller.setImageDrawable(null, null);

        // The task receives the new request id along with the controller, request and context, and
        // the controller is marked deferred after the task is queued.
        ExecutorTask fetchTask = new ExecutorTask(this, newRequestId, controller, request, context);
        Executor executor = backgroundExecutor;
        executor.execute(fetchTask);
        controller.setDeferred(true);
    }

    static {
        NullPointerException error;
        String errorMessage = "No image request was specified!";
        error = new NullPointerException(errorMessage);
        errorNoRequest = error;
        // These fixed key/value maps are passed to ExtrasBuilder.build with every success report.
        componentTagExtras = MapUtils.of("component_tag", "vito2");
        originExtras = MapUtils.of("origin", "memory_bitmap", "origin_sub", "shortcut");
    }
}
