package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The layers an image view shows: the placeholder until the image is set, the image itself (with
 * its scale type, focus point and color filter), the failure image after a failure, and an
 * overlay over all; plus the progress of the running fetch, which a progress drawable shows.
 */
public final class GenericHierarchy extends Drawable implements Drawable.Callback {
    public final ScaledDrawable placeholder = new ScaledDrawable(null, DefaultScaleTypes.centerInside);
    public final ScaledDrawable actual = new ScaledDrawable(null, ScaleType.DEFAULT);
    public final ScaledDrawable failure = new ScaledDrawable(null, DefaultScaleTypes.centerInside);
    public final DrawableWrapper overlay = new DrawableWrapper(null);
    public Drawable progressBar;
    public int fadeDurationMs;
    public boolean failed;
    private float progress;

    public GenericHierarchy() {
        this.placeholder.setCallback(this);
        this.actual.setCallback(this);
        this.failure.setCallback(this);
        this.overlay.setCallback(this);
    }

    public float getProgress() {
        return this.progress;
    }

    /** Sets the fetch progress (0 to 1); immediate skips the progress drawable's own animation. */
    public void setProgress(float progress, boolean immediate) {
        this.progress = Math.max(0.0f, Math.min(1.0f, progress));
        if (this.progressBar != null) {
            this.progressBar.setLevel((int) (this.progress * 10000));
            if (immediate) {
                this.progressBar.jumpToCurrentState();
            }
        }
        invalidateSelf();
    }

    public void setActualImageScaleType(ScaleType scaleType) {
        this.actual.setScaleType(scaleType);
    }

    public void setActualImageFocusPoint(PointF focusPoint) {
        this.actual.setFocusPoint(focusPoint);
    }

    public void setActualImageColorFilter(ColorFilter colorFilter) {
        this.actual.setColorFilter(colorFilter);
    }

    public void setPlaceholderImage(Drawable drawable, ScaleType scaleType) {
        this.placeholder.setDrawable(drawable);
        if (scaleType != null) {
            this.placeholder.setScaleType(scaleType);
        }
    }

    public void setFailureImage(Drawable drawable, ScaleType scaleType) {
        this.failure.setDrawable(drawable);
        if (scaleType != null) {
            this.failure.setScaleType(scaleType);
        }
    }

    public void setOverlayImage(Drawable drawable) {
        this.overlay.setDrawable(drawable);
    }

    /** Shows image (null goes back to the placeholder); failed shows the failure image instead. */
    public void setImage(Drawable image, boolean failed) {
        this.actual.setDrawable(image);
        this.failed = failed;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.placeholder.setBounds(bounds);
        this.actual.setBounds(bounds);
        this.failure.setBounds(bounds);
        this.overlay.setBounds(bounds);
        if (this.progressBar != null) {
            this.progressBar.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.failed && this.failure.getDrawable() != null) {
            this.failure.draw(canvas);
        } else if (this.actual.getDrawable() != null) {
            this.actual.draw(canvas);
        } else {
            this.placeholder.draw(canvas);
            if (this.progressBar != null && this.progress > 0.0f && this.progress < 1.0f) {
                this.progressBar.draw(canvas);
            }
        }
        this.overlay.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.placeholder.setAlpha(alpha);
        this.actual.setAlpha(alpha);
        this.failure.setAlpha(alpha);
        this.overlay.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.actual.setColorFilter(colorFilter);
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
