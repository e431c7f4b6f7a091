package app.core;

import android.graphics.Paint;

/**
 * A check box that can also run a timed progress ring (the progress fields, which the server sets
 * and the auto-play fields drive).
 */
public class Checkbox extends BaseProps {
    public boolean checked;
    public boolean unchecked = true;
    public long progressSessionId;
    public int progressColor;
    public byte progressType;
    public int progressSpeed;
    public short progressFGColorId;
    public short progressBGColorId;
    public short onProgressFinishedActionId;
    public int currentAnimationDuration;
    public boolean autoPlayEnabled;
    public int autoPlayDuration;
    public int autoPlayFrom;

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
