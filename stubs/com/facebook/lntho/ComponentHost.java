// Stands in for the maker's UI component library's host view: a view group that also draws
// drawables mounted into it (its image content) in the order they were mounted.
package com.facebook.lntho;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ComponentHost extends FrameLayout {
    private final ImageContent imageContent = new ImageContent();

    public ComponentHost(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ImageContent getImageContent() {
        return this.imageContent;
    }

    /** Draws drawable over this host's own content, filling the host. */
    public void mount(Drawable drawable) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setCallback(this);
        this.imageContent.drawables.add(drawable);
        invalidate();
    }

    public void unmount(Drawable drawable) {
        if (this.imageContent.drawables.remove(drawable)) {
            drawable.setCallback(null);
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return this.imageContent.drawables.contains(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < this.imageContent.drawables.size(); i++) {
            ((Drawable) this.imageContent.drawables.get(i)).setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.imageContent.drawables.size(); i++) {
            ((Drawable) this.imageContent.drawables.get(i)).draw(canvas);
        }
    }

    /** The drawables mounted into a host. */
    public static final class ImageContent {
        final List drawables = new ArrayList();

        public List getDrawables() {
            return this.drawables;
        }
    }
}
