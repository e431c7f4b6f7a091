package app.core;

import android.graphics.Paint;

/**
 * An image component: the image with id spec, shown in its box; until the image is there the box
 * is drawn as a light frame.
 */
public class Image extends BaseProps {
    /** The id of the image the component shows. */
    public long spec;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffcccccc);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
    }
}
