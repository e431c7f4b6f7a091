package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The measured place of a component (cells, relative to its parent's node) and its children's
 * nodes, as LayoutRunner computes it.
 */
public final class LayoutNode {
    public final BaseProps component;
    public int x;
    public int y;
    public int width;
    public int height;
    public final List<LayoutNode> children = new ArrayList<>();

    public LayoutNode(BaseProps component) {
        this.component = component;
    }

    @Override
    public String toString() {
        return "LayoutNode[" + x + "," + y + " " + width + "x" + height + " children=" + children.size() + "]";
    }
}
