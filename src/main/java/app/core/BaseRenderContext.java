package app.core;

import android.graphics.Canvas;

/**
 * What a component renders into: the canvas of the view that shows the screen.
 */
public class BaseRenderContext {
    public final Canvas canvas;

    public BaseRenderContext(Canvas canvas) {
        this.canvas = canvas;
    }
}
