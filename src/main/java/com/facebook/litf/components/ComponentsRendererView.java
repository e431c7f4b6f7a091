package com.facebook.litf.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brileza.common.xmob.ui.WindowManager;

/**
 * The view that holds the native views of the components on screen; they are found in it by
 * their tag. Under them it draws the window manager's screens.
 */
public class ComponentsRendererView extends FrameLayout {
    /** The window manager whose screens this view draws; null draws only the native views. */
    public WindowManager windowManager;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        WindowManager manager = windowManager;
        if (manager != null) {
            manager.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public ComponentsRendererView(Context context) {
        super(context);
    }

    public ComponentsRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
