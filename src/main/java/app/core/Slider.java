package app.core;

import android.graphics.Paint;

/**
 * A slider: a bar from min to max with a knob at value; progress and range are the filled part
 * and the span the user may pick in.
 */
public class Slider extends SliderBase {
    public float min;
    public float max;
    public float progress;
    public float range;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        float top = showsProgress ? maxValue : max - min;
        float fraction = top > 0 ? Math.max(0f, Math.min(1f, (value - (showsProgress ? 0 : min)) / top)) : 0f;
        Paint paint = new Paint();
        paint.setColor(0xffdddddd);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
        paint.setColor(0xff1877f2);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width * fraction, renderedY + height, paint);
    }
}
