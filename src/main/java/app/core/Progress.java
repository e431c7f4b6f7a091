package app.core;

import android.graphics.Paint;

/**
 * A progress bar: value out of maxValue, filled in color.
 */
public class Progress extends BaseProps {
    public int value;
    public int maxValue = 100;
    public int color;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(0xffe4e6eb);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, value / (float) maxValue)) : 0f;
        paint.setColor(color != 0 ? color : 0xff1877f2);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width * fraction, renderedY + height, paint);
    }
}
