package app.core;

import com.facebook.litf.ui.AndroidWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One component of the shown screen as the burn-in code walks it: getId() is the native id its
 * view is tagged with, getKey() its record id; its parent and children are nodes too. Two nodes of
 * the same component are equal.
 */
public class ComponentNode implements KeyedNode, ParentNode {
    public final BaseProps props;

    public ComponentNode(BaseProps props) {
        this.props = props;
    }

    /** The active screen of manager as a node, or null when no screen is shown. */
    public static ComponentNode root(AndroidWindowManager manager) {
        BaseProps screen = manager.getActiveScreen();
        return screen == null ? null : new ComponentTree(screen);
    }

    /** The node for props: a container is a ComponentTree. */
    public static ComponentNode of(BaseProps props) {
        if (props == null) {
            return null;
        }
        return props instanceof ComponentTree2 ? new ComponentTree(props) : new ComponentNode(props);
    }

    /** The descendant (or this node) whose record id is id, or null. */
    public ComponentNode getComponent(Short id) {
        return of(this.props.findComponent(id));
    }

    @Override
    public int getId() {
        return this.props.getNativeId();
    }

    @Override
    public short getKey() {
        return this.props.getId();
    }

    public ComponentNode getParent() {
        return of(this.props.parent);
    }

    /** The children in their drawing order (none for a leaf). */
    public List getChildren() {
        List children = new ArrayList();
        if (this.props instanceof ComponentTree2) {
            List items = ((ComponentTree2) this.props).getChildren();
            for (int i = 0; i < items.size(); i++) {
                Object child = items.get(i);
                if (child instanceof BaseProps) {
                    children.add(of((BaseProps) child));
                }
            }
        }
        return children;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ComponentNode && ((ComponentNode) other).props == this.props;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.props);
    }
}
