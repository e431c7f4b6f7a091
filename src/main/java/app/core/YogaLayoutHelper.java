package app.core;

import android.view.View;

import java.util.List;

/**
 * Lays a component tree out as a flexbox: the children of a container follow each other along
 * the main axis of its FlexboxParams, each stretched across the other axis, inside the size the
 * measure specs give. The posted Yoga runnables call it.
 */
public final class YogaLayoutHelper {
    private YogaLayoutHelper() {
    }

    /**
     * Sizes tree from the measure specs (an UNSPECIFIED spec keeps its size on that axis), places
     * its children by params (a column when params is null), and, with invalidate set, marks the
     * tree for drawing. The callback runs when the layout is done.
     */
    public static void layout(BaseProps tree, FlexboxParams params, int widthSpec, int heightSpec,
            boolean invalidate, Runnable callback) {
        int width = resolve(widthSpec, tree.getWidth());
        int height = resolve(heightSpec, tree.getHeight());
        boolean row = params != null && params.direction == FlexboxParams.ROW;
        int gap = params == null ? 0 : params.gap;
        int position = 0;
        List<RecordData> children = tree.getChildren();
        for (int i = 0; i < children.size(); i++) {
            RecordData child = children.get(i);
            if (child.hidden) {
                continue;
            }
            if (row) {
                child.x = (short) position;
                child.y = 0;
                child.height = (short) height;
                position += child.getWidth() + gap;
            } else {
                child.x = 0;
                child.y = (short) position;
                child.width = (short) width;
                position += child.getHeight() + gap;
            }
        }
        if (View.MeasureSpec.getMode(row ? widthSpec : heightSpec) == View.MeasureSpec.UNSPECIFIED
                && !children.isEmpty()) {
            // An unbounded main axis takes the size of the content.
            int content = Math.max(0, position - gap);
            if (row) {
                width = content;
            } else {
                height = content;
            }
        }
        tree.width = (short) width;
        tree.height = (short) height;
        if (invalidate) {
            tree.markChanged();
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Applies the enabled and visible states to tree and every component below it, marks what
     * changed for drawing, and runs the callback.
     */
    public static void applyFlags(BaseProps tree, boolean enabled, boolean visible, Runnable callback) {
        apply(tree, enabled, visible);
        if (callback != null) {
            callback.run();
        }
    }

    private static void apply(RecordData node, boolean enabled, boolean visible) {
        if (node.enabled != enabled) {
            node.enabled = enabled;
            node.markChanged();
        }
        node.setVisible(visible);
        for (RecordData child : node.getChildren()) {
            apply(child, enabled, visible);
        }
    }

    private static int resolve(int spec, int current) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(current, size);
        }
        return current;
    }
}
