package app.core;

import android.graphics.Paint;

/**
 * An icon from the app's icon set (iconId), tinted, that sends actionId when tapped.
 */
public class Icon extends BaseProps {
    public short iconId;
    public int color;
    public short size;
    public int tintColor;
    public String contentDescription;
    public short actionId;

    /** A tap runs the icon's own command, else the component's action command. */
    @Override
    public short getActionId() {
        return actionId != 0 ? actionId : super.getActionId();
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(tintColor != 0 ? tintColor : (color != 0 ? color : 0xff606770));
        int side = size > 0 ? size : Math.min(width, height);
        context.canvas.drawCircle(renderedX + side / 2f, renderedY + side / 2f, side / 2f, paint);
    }
}
