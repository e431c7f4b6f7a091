package app.core;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * How a child drawable is fitted into its parent's bounds: each scale type fills a matrix that
 * maps the child's own size onto the parent rect. DEFAULT is center-crop.
 */
public abstract class ScaleType {
    public static final ScaleType DEFAULT = new ScaleType() {
        @Override
        public Matrix getTransform(Matrix m, Rect p, int w, int h, float fx, float fy) {
            return DefaultScaleTypes.crop(m, p, w, h, 0.5f, 0.5f);
        }
    };

    /** Writes into outTransform the mapping of a childWidth x childHeight child into parentBounds. */
    public abstract Matrix getTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight,
            float focusX, float focusY);
}
