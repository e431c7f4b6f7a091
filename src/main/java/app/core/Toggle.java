package app.core;

import android.graphics.Paint;

/**
 * An on/off switch; state is the id of the action it sends when it flips.
 */
public class Toggle extends BaseProps {
    public boolean checked;
    public short state;

    public Toggle() {
        this(false);
    }

    public Toggle(boolean checked) {
        this.checked = checked;
    }

    /** Turns the switch off and forgets its pending action. */
    public void clearChecked() {
        checked = false;
        state = 0;
        markChanged();
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(checked ? 0xff1877f2 : 0xffbbbbbb);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
    }
}
