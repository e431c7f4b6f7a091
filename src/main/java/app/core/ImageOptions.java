package app.core;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * How an image request is shown: the image's scale type, focus point, color filter and fade; the
 * placeholder, loading, failure and retry drawables (by resource or given); whether the retry
 * image is rounded. DEFAULTS are the options of a request that gives none.
 */
public class ImageOptions extends RequestOptions {
    public static final ImageOptions DEFAULTS = new ImageOptions();

    public ScaleType scaleType = ScaleType.DEFAULT;
    public PointF focusPoint;
    public ColorFilter colorFilter;
    public int fadeDurationMs;
    public int placeholderResId;
    public ScaleType placeholderScaleType;
    public PointF placeholderFocusPoint;
    public int loadingResId;
    public int failureResId;
    public Drawable failureDrawable;
    public ScaleType failureScaleType;
    public int retryResId;
    public Drawable retryDrawable;
    public ScaleType overlayScaleType;
    public boolean roundingEnabled;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        ImageOptions o = (ImageOptions) other;
        return scaleType == o.scaleType && Objects.equals(focusPoint, o.focusPoint)
                && colorFilter == o.colorFilter && fadeDurationMs == o.fadeDurationMs
                && placeholderResId == o.placeholderResId && placeholderScaleType == o.placeholderScaleType
                && Objects.equals(placeholderFocusPoint, o.placeholderFocusPoint)
                && loadingResId == o.loadingResId && failureResId == o.failureResId
                && failureDrawable == o.failureDrawable && failureScaleType == o.failureScaleType
                && retryResId == o.retryResId && retryDrawable == o.retryDrawable
                && overlayScaleType == o.overlayScaleType && roundingEnabled == o.roundingEnabled
                && cacheChoice == o.cacheChoice && Objects.equals(roundingOptions, o.roundingOptions)
                && Objects.equals(borderParams, o.borderParams) && bitmapConfig == o.bitmapConfig
                && postprocessor == o.postprocessor && Objects.equals(decodeOptions, o.decodeOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scaleType, focusPoint, fadeDurationMs, placeholderResId, loadingResId,
                failureResId, retryResId, roundingEnabled, cacheChoice, roundingOptions, borderParams, bitmapConfig);
    }
}
