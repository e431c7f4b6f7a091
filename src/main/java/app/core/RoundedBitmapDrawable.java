package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawn through a shader into a rounded rectangle (cornerRadius) with the border of
 * borderParams; refreshRounding recomputes the shader after the parameters change.
 */
public final class RoundedBitmapDrawable extends BitmapDrawable {
    public BorderParams borderParams;
    public float cornerRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    public RoundedBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        refreshRounding(this);
    }

    /** Maps the bitmap onto the current bounds inside the border and padding. */
    public static void refreshRounding(RoundedBitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawable.rect.set(drawable.getBounds());
        BorderParams border = drawable.borderParams;
        float inset = border != null ? border.width + border.padding : 0;
        drawable.rect.inset(inset, inset);
        drawable.shaderMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), drawable.rect,
                Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(drawable.shaderMatrix);
        drawable.bitmapPaint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        refreshRounding(this);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.bitmapPaint);
        BorderParams border = this.borderParams;
        if (border != null && border.width > 0) {
            RectF borderRect = new RectF(getBounds());
            borderRect.inset(border.width / 2, border.width / 2);
            this.borderPaint.setColor(border.color);
            this.borderPaint.setStrokeWidth(border.width);
            canvas.drawRoundRect(borderRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        this.bitmapPaint.setAlpha(alpha);
        this.borderPaint.setAlpha(alpha);
    }
}
