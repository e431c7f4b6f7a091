package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows its child fitted into its bounds by a scale type (and focus point, for focus crop). A
 * child without an intrinsic size (a color) simply fills the bounds.
 */
public class ScaledDrawable extends DrawableWrapper {
    private ScaleType scaleType;
    private PointF focusPoint;
    private final Matrix matrix = new Matrix();
    private boolean useMatrix;

    public ScaledDrawable(Drawable drawable, ScaleType scaleType) {
        this(drawable, scaleType, null);
    }

    public ScaledDrawable(Drawable drawable, ScaleType scaleType, PointF focusPoint) {
        super(drawable);
        this.scaleType = scaleType;
        this.focusPoint = focusPoint;
        onChildChanged();
    }

    public ScaleType getScaleType() {
        return this.scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        onChildChanged();
        invalidateSelf();
    }

    public void setFocusPoint(PointF focusPoint) {
        this.focusPoint = focusPoint;
        onChildChanged();
        invalidateSelf();
    }

    @Override
    protected void onChildChanged() {
        Drawable child = getDrawable();
        this.useMatrix = false;
        if (child == null) {
            return;
        }
        Rect bounds = getBounds();
        int w = child.getIntrinsicWidth();
        int h = child.getIntrinsicHeight();
        if (this.scaleType == null || w <= 0 || h <= 0 || bounds.isEmpty()) {
            child.setBounds(bounds);
            return;
        }
        child.setBounds(0, 0, w, h);
        float fx = this.focusPoint != null ? this.focusPoint.x : 0.5f;
        float fy = this.focusPoint != null ? this.focusPoint.y : 0.5f;
        this.scaleType.getTransform(this.matrix, bounds, w, h, fx, fy);
        this.useMatrix = true;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable child = getDrawable();
        if (child == null) {
            return;
        }
        if (!this.useMatrix) {
            child.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipRect(getBounds());
        canvas.concat(this.matrix);
        child.draw(canvas);
        canvas.restoreToCount(save);
    }
}
