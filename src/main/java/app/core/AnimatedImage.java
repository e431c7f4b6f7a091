package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An image that steps through frames while its screen animates (the startup screen's blinking
 * dots): frames are the image ids shown in turn, looping or bouncing between the first and last
 * frame. It draws its frame as a row of dots, the dot of the current frame opaque and the others
 * faded, so each frame looks different.
 */
public final class AnimatedImage extends BaseProps {
    public short[] frames;
    /** True: after the last frame comes the first; false: bounce back and forth. */
    public boolean loops;
    public int frameIndex;
    /** +1 or -1 while bouncing. */
    public int step = 1;
    /** The image shown now: the frame at frameIndex. */
    public short imageId;
    /** Dot radius in pixels. */
    public final float radius;
    public int color = 0xFF1877F2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedImage(short[] frames, boolean loops, float radius, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.frames = frames;
        this.loops = loops;
        this.radius = radius;
        this.imageId = frames.length > 0 ? frames[0] : 0;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    public void setImageId(short imageId) {
        this.imageId = imageId;
    }

    /** Marks the image changed and asks its screen to redraw it. */
    public void invalidate() {
        markChanged();
        ComponentTree2 tree = parent;
        if (tree != null && tree.getScreen() != null) {
            tree.getScreen().invalidate();
        }
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        Canvas canvas = context.canvas;
        int count = Math.max(1, frames.length);
        float spacing = radius * 3f;
        float startX = renderedX + width / 2f - spacing * (count - 1) / 2f;
        float centerY = renderedY + height / 2f;
        for (int i = 0; i < count; i++) {
            int alpha = frames.length > 0 && frames[i] == imageId ? 255 : 70;
            paint.setColor(color);
            paint.setAlpha(alpha);
            canvas.drawCircle(startX + i * spacing, centerY, radius, paint);
        }
    }
}
