/*
 * Applies display settings to a drawee view. The static fields copy the shared scale types and
 * focus point from DefaultScaleTypes. configureDraweeView forces a software layer, optionally
 * changes alpha behind experiment gates, then passes the scale types, fade duration and
 * placeholder to HierarchyBinder.bind for the view's hierarchy.
 */
package app.core;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class HierarchyConfigurator {
    public static final ScaleType scaleTypeCenterCrop;
    public static final ScaleType scaleTypeFocusCrop;
    public static final PointF focusPoint;
    public static final ScaleType scaleTypeCenterInside;
    public static final ScaleType scaleTypeFitStart;
    public static final ScaleType scaleTypeFitEnd;

    static {
        scaleTypeCenterCrop = DefaultScaleTypes.centerCrop;
        scaleTypeFocusCrop = DefaultScaleTypes.focusCrop;
        focusPoint = DefaultScaleTypes.focusPoint;
        scaleTypeCenterInside = DefaultScaleTypes.centerInside;
        scaleTypeFitStart = DefaultScaleTypes.fitStart;
        scaleTypeFitEnd = DefaultScaleTypes.fitEnd;
    }

    /**
     * The focusPoint parameter shadows the static field of the same name, so the caller's point,
     * not the default, reaches bind.
     */
    public static void configureDraweeView(DraweeView draweeView, ScaleType scaleType, int fadeDuration, PointF focusPoint, ScaleType placeholderScaleType, Drawable placeholder, ScaleType placeholderScaleType2){
        GenericHierarchy hierarchy = (GenericHierarchy)draweeView.getHierarchy();
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
        draweeView.setLayerType(1, null);
        // setImageAlpha exists from API 16, hence the version check before the gated alpha change.
        // The drawable's own alpha is reset to fully opaque 255 only under a second gate.
        if (Build.VERSION.SDK_INT >= 16 && ExperimentGate.isEnabled(2021)) {
            draweeView.setImageAlpha(ExperimentGate.getNumber(2024, 1));
            Drawable drawable = draweeView.getDrawable();
            if (drawable != null && ExperimentGate.isEnabled(2114)) {
                drawable.setAlpha(255);
            }
        }
        HierarchyBinder.bind(scaleType, null, fadeDuration, null, focusPoint, placeholderScaleType, placeholder, placeholderScaleType2, null, null, hierarchy);
    }
}
