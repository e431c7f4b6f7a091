package app.core;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Applies an image view's settings to its hierarchy in one call; a null setting leaves the
 * hierarchy's own.
 */
public final class HierarchyBinder {
    private HierarchyBinder() {
    }

    public static void bind(ScaleType actualScaleType, ColorFilter actualColorFilter, int fadeDuration,
            Drawable overlay, PointF focusPoint, ScaleType placeholderScaleType, Drawable placeholder,
            ScaleType failureScaleType, Drawable failure, Drawable progressBar, GenericHierarchy hierarchy) {
        if (actualScaleType != null) {
            hierarchy.setActualImageScaleType(actualScaleType);
        }
        if (actualColorFilter != null) {
            hierarchy.setActualImageColorFilter(actualColorFilter);
        }
        hierarchy.fadeDurationMs = fadeDuration;
        if (overlay != null) {
            hierarchy.setOverlayImage(overlay);
        }
        if (focusPoint != null) {
            hierarchy.setActualImageFocusPoint(focusPoint);
        }
        if (placeholder != null || placeholderScaleType != null) {
            hierarchy.setPlaceholderImage(placeholder, placeholderScaleType);
        }
        if (failure != null || failureScaleType != null) {
            hierarchy.setFailureImage(failure, failureScaleType);
        }
        if (progressBar != null) {
            hierarchy.progressBar = progressBar;
            progressBar.setBounds(hierarchy.getBounds());
        }
        hierarchy.invalidateSelf();
    }
}
