package app.core;

import java.util.List;

/**
 * Lays out Bloks components: a component's node takes its own place and size, and its children
 * are stacked top to bottom inside it (the way ComponentTree2 draws them), the node growing to
 * hold them and limited to the given maximum size (0: no limit). An installed treeLayouter or
 * subtreeLayouter lays out on the calling thread; without one the evaluator posts a task.
 */
public class LayoutRunner {
    /** When set, layoutTree calls are run at once, by this runner. */
    public static volatile LayoutRunner treeLayouter;
    /** When set, layoutSubtree calls are run at once, by this runner. */
    public static volatile LayoutRunner subtreeLayouter;

    private static final LayoutRunner DEFAULT = new LayoutRunner();

    /** The node of component and its descendants, within maxWidth by maxHeight when not 0. */
    public LayoutNode measure(BaseProps component, int maxWidth, int maxHeight) {
        LayoutNode node = new LayoutNode(component);
        node.x = component.x;
        node.y = component.y;
        int width = component.getWidth();
        int top = 0;
        List<RecordData> children = component.getChildren();
        for (RecordData child : children) {
            if (!(child instanceof BaseProps) || child.hidden) {
                continue;
            }
            LayoutNode childNode = measure((BaseProps) child, maxWidth, 0);
            childNode.y = top;
            top += childNode.height + child.getTrailingSpace();
            width = Math.max(width, childNode.x + childNode.width);
            node.children.add(childNode);
        }
        int height = Math.max(component.getHeight(), top);
        node.width = maxWidth > 0 ? Math.min(width, maxWidth) : width;
        node.height = maxHeight > 0 ? Math.min(height, maxHeight) : height;
        return node;
    }

    /**
     * Lays out root (again when remeasure is set or it has no node yet), keeps the node on it,
     * marks it for a redraw when invalidate is set and hands the node to the callback.
     */
    public static void layoutTree(MComponent root, boolean remeasure, boolean invalidate, LayoutTreeCallback callback) {
        LayoutRunner runner = treeLayouter != null ? treeLayouter : DEFAULT;
        LayoutNode node = root.layoutNode;
        if (remeasure || node == null) {
            node = runner.measure(root, 0, 0);
            root.layoutNode = node;
        }
        if (invalidate) {
            root.invalidate();
        }
        callback.onLayout(node);
    }

    /**
     * Lays out component within maxWidth by maxHeight, adds its node to parent's children when
     * attach is set, and hands the node to the callback.
     */
    public static void layoutSubtree(BaseProps component, LayoutNode parent, int maxWidth, int maxHeight,
            boolean attach, LayoutSubtreeCallback callback) {
        LayoutRunner runner = subtreeLayouter != null ? subtreeLayouter : DEFAULT;
        LayoutNode node = runner.measure(component, maxWidth, maxHeight);
        if (attach && parent != null) {
            parent.children.add(node);
        }
        callback.onLayout(node);
    }

    /** Runs a layout task on executor. */
    public static void post(Runnable task, ScheduledExecutor executor) {
        executor.execute(task);
    }
}
