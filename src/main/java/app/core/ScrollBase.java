package app.core;

import android.graphics.Paint;

/**
 * A scrolling container with its own padding box, border and background; scrollDirection 0 scrolls
 * vertically, 1 horizontally.
 */
public class ScrollBase extends ComponentTree2 {
    public int contentWidth;
    public int contentHeight;
    /** The padding box; hides the record's short padding. */
    public Padding padding;
    public int scrollbarColor;
    public Border border;
    public int backgroundColor;
    public byte scrollDirection;
    public int cornerRadius;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        if (!hidden && backgroundColor != 0) {
            Paint paint = new Paint();
            paint.setColor(backgroundColor);
            context.canvas.drawRect(offsetX + x, offsetY + y, offsetX + x + width, offsetY + y + height, paint);
        }
        super.render(context, offsetX, offsetY);
    }
}
