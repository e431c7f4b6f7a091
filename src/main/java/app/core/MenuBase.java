package app.core;

import android.graphics.Paint;

/**
 * A stage: a full-area message (title, message, icon) with an action button, optionally over
 * scrolling content; drawn as its title and message.
 */
public abstract class MenuBase extends BaseProps {
    public ScrollBase content;
    public int stageId;
    public String message;
    public short iconId;
    public int backgroundColor;
    public int textColor;
    public short actionId;
    public short fallbackActionId;
    public short retryActionId;
    public byte layoutType;
    public boolean showTitle = true;
    public boolean showMessage = true;
    public boolean showIcon;
    public boolean showAction;
    public String actionLabel;
    public byte style;

    /** Called when the stage has to be laid out although this client cannot show it. */
    public abstract void onUnsupported(RenderContext renderContext, int index, int size);

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
            context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
        }
        paint.setColor(textColor != 0 ? textColor : 0xff000000);
        paint.setTextSize(14);
        float line = renderedY - paint.ascent();
        if (showTitle && title != null) {
            context.canvas.drawText(title, renderedX, line, paint);
            line += paint.getFontSpacing();
        }
        if (showMessage && message != null) {
            context.canvas.drawText(message, renderedX, line, paint);
        }
    }
}
