package app.core;

/**
 * A node of a shown screen's component tree as the tree walkers see it: its id, its container,
 * its box (width, height, top and the vertical offset an anchored image moves it by) and whether
 * it is highlighted. Every CacheEntry is one.
 */
public interface ComponentNodeChild {
    /** The record id, as the command arguments carry it. */
    short getId();

    boolean isHighlighted();

    /** The container this node sits in; null for a screen's root. */
    ComponentTree2 getContainer();

    int getWidth();

    int getHeight();

    /** The node's left edge on the screen. */
    int getLeft();

    int getTop();

    void setTop(int top);

    /** The node's vertical offset within its container. */
    int getOffsetY();

    void setOffsetY(int offsetY);

    /** Records by how much an anchor moved the node, so a later layout keeps the shift. */
    void setAnchorOffset(int offset);
}
