package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What a component renders into: the canvas of the view that shows the screen, and how a
 * container draws each of its children into it.
 */
public class BaseRenderContext {
    public final Canvas canvas;

    public BaseRenderContext(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Draws a container's child at the offset: a divider's shown lines across its box (top and
     * bottom edge), a spinner as a ring of its color (neither renders itself), any other
     * component by its own render.
     */
    public void drawChild(BaseProps child, int offsetX, int offsetY) {
        if (child instanceof DividerComponent) {
            DividerComponent divider = (DividerComponent) child;
            divider.renderedX = offsetX + divider.x;
            divider.renderedY = offsetY + divider.y;
            if (divider.hidden) {
                return;
            }
            drawLine(divider.showTop ? divider.topDivider : null, divider, divider.renderedY);
            drawLine(divider.showBottom ? divider.bottomDivider : null, divider, divider.renderedY + divider.height);
        } else if (child instanceof SpinnerComponent) {
            SpinnerComponent spinner = (SpinnerComponent) child;
            spinner.renderedX = offsetX + spinner.x;
            spinner.renderedY = offsetY + spinner.y;
            if (spinner.hidden) {
                return;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            float stroke = Math.max(2f, Math.min(spinner.width, spinner.height) / 8f);
            paint.setStrokeWidth(stroke);
            paint.setColor(spinner.spinnerColor != 0 ? spinner.spinnerColor : 0xff888888);
            canvas.drawArc(new RectF(spinner.renderedX + stroke, spinner.renderedY + stroke,
                    spinner.renderedX + spinner.width - stroke, spinner.renderedY + spinner.height - stroke),
                    -90f, 270f, false, paint);
        } else if (!(child instanceof WebViewComponent)) {
            // A web view is mounted as a native view (ImageHostMounter), not drawn.
            child.render(this, offsetX, offsetY);
        }
    }

    private void drawLine(Target line, BaseProps box, int y) {
        if (line == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(line.color);
        canvas.drawRect(box.renderedX + line.insetStart, y - line.thickness / 2f,
                box.renderedX + box.width - line.insetEnd, y + (line.thickness + 1) / 2f, paint);
    }
}
