package com.facebook.litf.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that holds the native views of the components on screen; they are found in it by
 * their tag.
 */
public class ComponentsRendererView extends FrameLayout {

    public ComponentsRendererView(Context context) {
        super(context);
    }

    public ComponentsRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
