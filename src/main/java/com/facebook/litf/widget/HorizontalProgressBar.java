package com.facebook.litf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin bar filled from the left by progress (0 to 1); the media picker fills it while a cell is
 * held, and a full bar opens the preview.
 */
public final class HorizontalProgressBar extends View {
    public float progress;
    public final Paint paint = new Paint();

    public HorizontalProgressBar(Context context) {
        super(context);
        this.paint.setColor(0xFF1877F2);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fraction = Math.max(0.0f, Math.min(1.0f, this.progress));
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), this.paint);
    }
}
