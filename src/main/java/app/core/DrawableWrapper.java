package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows another one, which can be swapped: bounds, alpha, color filter and
 * invalidation are passed on to the current child.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
    private Drawable current;
    private int alpha = 255;
    private ColorFilter colorFilter;

    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    public Drawable getDrawable() {
        return this.current;
    }

    /** Shows drawable instead of the current child; returns the child it replaced. */
    public Drawable setDrawable(Drawable drawable) {
        Drawable previous = this.current;
        if (previous == drawable) {
            return previous;
        }
        if (previous != null) {
            previous.setCallback(null);
        }
        this.current = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
            drawable.setAlpha(this.alpha);
            if (this.colorFilter != null) {
                drawable.setColorFilter(this.colorFilter);
            }
        }
        onChildChanged();
        invalidateSelf();
        return previous;
    }

    /** Lets a subclass recompute what depends on the child (its size). */
    protected void onChildChanged() {
        Drawable child = this.current;
        if (child != null) {
            child.setBounds(getBounds());
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        onChildChanged();
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.current != null) {
            this.current.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (this.current != null) {
            this.current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (this.current != null) {
            this.current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return this.current == null ? PixelFormat.TRANSPARENT : this.current.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.current == null ? -1 : this.current.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.current == null ? -1 : this.current.getIntrinsicHeight();
    }

    @Override
    protected boolean onLevelChange(int level) {
        return this.current != null && this.current.setLevel(level);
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
