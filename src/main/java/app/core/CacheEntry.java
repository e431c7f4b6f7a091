package app.core;

/**
 * A node of the shown component tree: what focus, the layout state and the tree visitors hold.
 * Every screen record is one; a container (ComponentTree2) is one too, so focus can walk up.
 */
public abstract class CacheEntry implements ComponentNodeChild, FocusedEntry {
    /** The container this node sits in; null for a screen's root. */
    public ComponentTree2 parent;

    /** The node's flags as its record sets them (ComponentFlags: 2 announced and prefetched). */
    public int flags;

    public int getFlags() {
        return flags;
    }

    /** The field-ref key the node shows the value of; null for a node bound to none. */
    public String getKey() {
        return null;
    }

    public ComponentTree2 getParentNode() {
        return parent;
    }

    /** Whether the node has left its screen: its parent chain no longer ends at a screen. */
    public boolean isDetached() {
        CacheEntry node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return !(node instanceof ScreenBase);
    }

    @Override
    public ComponentTree2 getContainer() {
        return parent;
    }

    /** Whether focus may rest on this node. */
    public abstract boolean isFocusable();

    /** Whether the node is shown (not hidden). */
    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    /** Marks the node for a new layout and draw. */
    public abstract void invalidate();

    /** The node's toggle state: -1 off, 0 neutral, 1 on, or a value a command set. */
    public abstract int getState();

    public abstract void setState(int state);

    /** Whether the next state change is shown with its animation. */
    public abstract void setStateAnimated(boolean animated);

    /** The command a tap on the node runs; 0 is none. */
    public abstract short getActionId();

    /** Room kept below the node for the soft keyboard, in pixels. */
    public abstract void setKeyboardInset(int inset);

    public abstract void setLeft(int left);

    /** Left edge on the screen, after the containers' scroll. */
    public abstract int getContentLeft();

    /** Top edge on the screen, after the containers' scroll. */
    public abstract int getContentTop();

    /** The first row of the node that the containers above it leave visible. */
    public abstract int getVisibleTop();

    /** The row below the last visible row of the node. */
    public abstract int getVisibleBottom();
}
