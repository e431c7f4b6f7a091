package app.core;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * The scale types images are shown with: crop to fill (around the centre or a focus point), fit
 * inside the centre, and fit against the start or end edge. focusPoint is the centre.
 */
public final class DefaultScaleTypes {
    public static final PointF focusPoint = new PointF(0.5f, 0.5f);

    public static final ScaleType centerCrop = ScaleType.DEFAULT;

    public static final ScaleType focusCrop = new ScaleType() {
        @Override
        public Matrix getTransform(Matrix m, Rect p, int w, int h, float fx, float fy) {
            return crop(m, p, w, h, fx, fy);
        }
    };

    public static final ScaleType centerInside = new ScaleType() {
        @Override
        public Matrix getTransform(Matrix m, Rect p, int w, int h, float fx, float fy) {
            float scale = Math.min(1.0f, Math.min(p.width() / (float) w, p.height() / (float) h));
            return place(m, p, w, h, scale, 0.5f);
        }
    };

    public static final ScaleType fitStart = new ScaleType() {
        @Override
        public Matrix getTransform(Matrix m, Rect p, int w, int h, float fx, float fy) {
            return place(m, p, w, h, Math.min(p.width() / (float) w, p.height() / (float) h), 0.0f);
        }
    };

    public static final ScaleType fitEnd = new ScaleType() {
        @Override
        public Matrix getTransform(Matrix m, Rect p, int w, int h, float fx, float fy) {
            return place(m, p, w, h, Math.min(p.width() / (float) w, p.height() / (float) h), 1.0f);
        }
    };

    private DefaultScaleTypes() {
    }

    /** Scales to cover the parent and shifts so the focus point is as central as the edges allow. */
    static Matrix crop(Matrix m, Rect p, int w, int h, float fx, float fy) {
        float scale = Math.max(p.width() / (float) w, p.height() / (float) h);
        float sw = w * scale;
        float sh = h * scale;
        float dx = p.width() * 0.5f - fx * sw;
        float dy = p.height() * 0.5f - fy * sh;
        dx = Math.max(Math.min(dx, 0.0f), p.width() - sw);
        dy = Math.max(Math.min(dy, 0.0f), p.height() - sh);
        m.setScale(scale, scale);
        m.postTranslate(p.left + dx + 0.5f, p.top + dy + 0.5f);
        return m;
    }

    /** Scales by scale and places the child at fraction align (0 start, 0.5 centre, 1 end) of the free room. */
    static Matrix place(Matrix m, Rect p, int w, int h, float scale, float align) {
        float dx = (p.width() - w * scale) * align;
        float dy = (p.height() - h * scale) * align;
        m.setScale(scale, scale);
        m.postTranslate(p.left + dx + 0.5f, p.top + dy + 0.5f);
        return m;
    }
}
