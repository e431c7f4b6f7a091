package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The native view of a canvas icon: it draws the icon's circle in its colour, the selected state
 * as a ring, a label and a count badge, each set by the canvas commands (237, 240-243).
 */
public final class IconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public volatile int color = 0xff606770;
    public volatile boolean selected;
    public volatile boolean active;
    public volatile String text;
    public volatile int count;
    public volatile int value;

    public IconView(Context context) {
        super(context);
    }

    /** Clears the label, count and selection. */
    public void clear() {
        text = null;
        count = 0;
        selected = false;
        active = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, side / 12f));
            paint.setColor(0xff1877f2);
            canvas.drawCircle(side / 2f, side / 2f, side / 2f - paint.getStrokeWidth(), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        paint.setTextSize(side / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        if (text != null) {
            canvas.drawText(text, side / 2f, side / 2f + paint.getTextSize() / 3f, paint);
        }
        if (count > 0) {
            paint.setColor(0xfffa383e);
            canvas.drawCircle(side * 0.8f, side * 0.2f, side / 5f, paint);
            paint.setColor(0xffffffff);
            paint.setTextSize(side / 5f);
            canvas.drawText(String.valueOf(count), side * 0.8f, side * 0.2f + paint.getTextSize() / 3f, paint);
        }
    }
}
