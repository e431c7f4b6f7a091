package app.core;

import android.graphics.Paint;

/**
 * A text component: one line of text drawn at its place.
 */
public class Label extends BaseProps {
    public String text;
    /** Text color (ARGB); 0 draws black. */
    public int textColor;
    /** Text size in pixels; 0 takes the record's line height or 14. */
    public int textSize;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden || text == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor != 0 ? textColor : 0xff000000);
        paint.setTextSize(textSize > 0 ? textSize : (lineHeight > 0 ? lineHeight : 14));
        context.canvas.drawText(text, renderedX, renderedY - paint.ascent(), paint);
    }
}
