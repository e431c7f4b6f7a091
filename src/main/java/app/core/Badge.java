package app.core;

import android.graphics.Paint;

/**
 * A count badge: a colored box with the count (or maxCount+ when above it) or its text.
 */
public class Badge extends BaseProps {
    public String text;
    public int textColor;
    public int backgroundColor;
    public int count;
    public int maxCount;
    public byte style;
    public short size;
    public short[] iconIds;
    public byte position;

    /** What the badge shows: its text, else the count capped at maxCount with a plus. */
    public String displayText() {
        if (text != null) {
            return text;
        }
        if (maxCount > 0 && count > maxCount) {
            return maxCount + "+";
        }
        return String.valueOf(count);
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor != 0 ? backgroundColor : 0xffe41e3f);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
        paint.setColor(textColor != 0 ? textColor : 0xffffffff);
        paint.setTextSize(size > 0 ? size : 12);
        context.canvas.drawText(displayText(), renderedX + 2, renderedY - paint.ascent(), paint);
    }
}
