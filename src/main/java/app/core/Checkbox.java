package app.core;

import android.graphics.Paint;

/**
 * A check box that can also run a timed progress ring (the progress fields of
 * ProgressAnimationProps, which the server sets and the auto-play fields drive).
 */
public class Checkbox extends ProgressAnimationProps {
    public boolean checked;
    public boolean unchecked = true;

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff606770);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        int side = Math.min(width, height);
        context.canvas.drawRect(renderedX, renderedY, renderedX + side, renderedY + side, paint);
    }
}
