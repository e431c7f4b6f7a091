package app.core;

import java.util.List;
import java.util.Map;

/**
 * A container node of the shown screen, and the walks the burn-in code makes over the tree: the
 * lowest node that holds all of the screen's content, and the map of a subtree's nodes.
 */
public final class ComponentTree extends ComponentNode {
    public ComponentTree(BaseProps props) {
        super(props);
    }

    /**
     * The lowest common ancestor of everything under root: going down from root while a container
     * has exactly one child container, the first one with several children (or none to go into).
     */
    public static ComponentNode getLca(ComponentNode root) {
        ComponentNode node = root;
        while (node != null) {
            List children = node.getChildren();
            if (children.size() != 1 || !(children.get(0) instanceof ComponentTree)) {
                return node;
            }
            node = (ComponentNode) children.get(0);
        }
        return null;
    }

    /**
     * Puts every node of the subtree under node, node included, into nodes, each mapped to itself
     * (the object its parent lists it as); parent is the node the walk came from, null at the top.
     */
    public static void collectNodes(ComponentNode node, ComponentNode parent, Map nodes) {
        if (node == null) {
            return;
        }
        nodes.put(node, node);
        List children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            collectNodes((ComponentNode) children.get(i), node, nodes);
        }
    }
}
