package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Shows its child clipped to a rounded rectangle (or a circle), with an optional border and
 * padding between the border and the child.
 */
public class RoundedDrawable extends DrawableWrapper {
    public float cornerRadius;
    public boolean asCircle;
    public int borderColor;
    public float borderWidth;
    public float padding;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedDrawable(Drawable drawable) {
        super(drawable);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        invalidateSelf();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        invalidateSelf();
    }

    public void setRadius(float radius, boolean circle) {
        this.cornerRadius = radius;
        this.asCircle = circle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        this.rect.set(getBounds());
        float inset = this.borderWidth / 2 + this.padding;
        this.rect.inset(inset, inset);
        float radius = this.asCircle ? Math.min(this.rect.width(), this.rect.height()) / 2 : this.cornerRadius;
        this.path.reset();
        this.path.addRoundRect(this.rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(this.path);
        super.draw(canvas);
        canvas.restoreToCount(save);
        if (this.borderWidth > 0) {
            this.rect.set(getBounds());
            this.rect.inset(this.borderWidth / 2, this.borderWidth / 2);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            canvas.drawRoundRect(this.rect, radius, radius, this.borderPaint);
        }
    }
}
