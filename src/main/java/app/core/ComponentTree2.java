package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that holds child components (a list, a grid or a whole screen): the children in
 * order, the scroll position and its bounds, and which child has focus.
 */
public class ComponentTree2 extends BaseProps {
    private final List<RecordData> items = new ArrayList<>();
    public short pendingId;
    public int pullToRefreshSize;
    public int hScrollInitialId;
    public int scrollX;
    public int scrollY;
    public int minScrollX;
    public int maxScrollX;
    public int maxScrollY;
    public CacheEntry currentFocusedComponent;
    public CacheEntry firstFocusableComponent;
    public CacheEntry lastFocusableComponent;
    /** The result of the last Bloks layout of this container (LayoutRunner), or null. */
    public LayoutNode layoutNode;
    /** The image shown in the container's image area, behind the children, or null. */
    public ImageSource imageSource;

    public ComponentTree2() {
        super(0, 0, 1, 1);
    }

    /** The live child list; the updaters edit it in place. */
    public final List<RecordData> getItems() {
        return items;
    }

    @Override
    public List<RecordData> getChildren() {
        return items;
    }

    public final RecordData getFirstChild() {
        return items.isEmpty() ? null : items.get(0);
    }

    public final void addChild(RecordData child) {
        child.parent = this;
        items.add(child);
        markChanged();
    }

    /** A child was decoded as new at position (already in the list). */
    public void onItemAdded(int position, RecordData child) {
        child.parent = this;
        markChanged();
    }

    /**
     * A child was placed at position of the list (the updater has put it there already); moved
     * says it kept its record but shifted, as a child before it changed height.
     */
    public void onChildInserted(int position, RecordData child, boolean moved) {
        child.parent = this;
        markChanged();
    }

    /** A child left the list at position: it loses its parent and, if it had it, the focus. */
    public void onChildRemoved(int position, RecordData child) {
        if (child.parent == this) {
            child.parent = null;
        }
        if (currentFocusedComponent == child) {
            currentFocusedComponent = null;
        }
        markChanged();
    }

    /** The screen this container is shown in: the root of its parent chain when that is a screen. */
    public final MScreen getScreen() {
        CacheEntry node = this;
        while (node.getParentNode() != null) {
            node = node.getParentNode();
        }
        return node instanceof MScreen ? (MScreen) node : null;
    }

    /** The descendant whose record id is id, or null. */
    public final CacheEntry findEntry(long id) {
        for (RecordData child : items) {
            if (child.id == id) {
                return child;
            }
            if (child instanceof ComponentTree2) {
                CacheEntry found = ((ComponentTree2) child).findEntry(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Gives focus to entry when it is focusable; with scroll set, brings it into view. */
    public void requestFocus(CacheEntry entry, boolean scroll) {
        if (!entry.isFocusable()) {
            return;
        }
        currentFocusedComponent = entry;
        if (scroll && entry instanceof RecordData) {
            RecordData r = (RecordData) entry;
            if (r.y < scrollY) {
                scrollY = r.y;
            } else if (r.y + r.height > scrollY + height) {
                scrollY = r.y + r.height - height;
            }
        }
    }

    /** Marks entry and its parents as changed so the next layout places it. */
    public static void attach(CacheEntry entry, boolean scroll) {
        if (entry instanceof RecordData) {
            ((RecordData) entry).markChanged();
        }
    }

    /** Whether a change decoded into screen still waits for its layout. */
    public static boolean hasPendingLayout(MScreen screen) {
        return screen != null && ((RecordData) (Object) screen).pendingChanges > 0;
    }

    /**
     * Draws the children stacked top to bottom in the order of the list (each one's own x and y
     * added), shifted by the scroll position.
     */
    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        int top = renderedY - scrollY;
        for (RecordData child : items) {
            if (child instanceof BaseProps) {
                context.drawChild((BaseProps) child, renderedX - scrollX, top);
            }
            top += child.getTrailingSpace() + child.getHeight();
        }
    }

    // ---- focus, lookup and scrolling as the screen's commands use them ----

    /** How the container lays its children out; 0 is a plain stack. */
    public int layoutType;
    /** Extra scroll a resized child asked for, added on the next layout. */
    public int scrollOffset;

    public int getLayoutType() {
        return layoutType;
    }

    /** This container or the descendant whose id is id, or null. */
    @Override
    public BaseProps findComponent(short id) {
        BaseProps own = super.findComponent(id);
        if (own != null) {
            return own;
        }
        for (RecordData child : items) {
            if (child instanceof BaseProps) {
                BaseProps found = ((BaseProps) child).findComponent(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The focused node at the bottom of the focus chain, or null when nothing has focus. */
    public CacheEntry getFocused() {
        CacheEntry focused = currentFocusedComponent;
        while (focused instanceof ComponentTree2 && focused != this) {
            CacheEntry inner = ((ComponentTree2) focused).currentFocusedComponent;
            if (inner == null || inner == focused) {
                break;
            }
            focused = inner;
        }
        return focused;
    }

    /**
     * Gives child the focus (or, with focused unset, takes it away): every container on the way
     * up points its focus at the branch that holds child.
     */
    public static void setFocused(CacheEntry child, boolean focused) {
        CacheEntry node = child;
        for (ComponentTree2 p = child.parent; p != null; node = p, p = p.parent) {
            if (focused) {
                p.currentFocusedComponent = node;
            } else if (p.currentFocusedComponent == node) {
                p.currentFocusedComponent = null;
            }
        }
        if (child instanceof RecordData) {
            ((RecordData) child).markChanged();
        }
    }

    /** The focusable nodes below this container, in the order they are shown. */
    public final void collectFocusable(java.util.List<CacheEntry> out) {
        for (RecordData child : items) {
            if (child.isFocusable()) {
                out.add(child);
            }
            if (child instanceof ComponentTree2 && child.isVisible()) {
                ((ComponentTree2) child).collectFocusable(out);
            }
        }
    }

    /** The deepest visible component whose box on the screen holds the point, or null. */
    public final RecordData findComponentAt(int px, int py) {
        for (int i = items.size(); --i >= 0; ) {
            RecordData child = items.get(i);
            if (!child.isVisible()) {
                continue;
            }
            int left = child.getContentLeft();
            int top = child.getContentTop();
            if (px >= left && px < left + child.getWidth() && py >= top && py < top + child.getHeight()) {
                if (child instanceof ComponentTree2) {
                    RecordData inner = ((ComponentTree2) child).findComponentAt(px, py);
                    if (inner != null) {
                        return inner;
                    }
                }
                return child;
            }
        }
        return null;
    }

    /**
     * Height of the children stacked as render draws them; a screen's children sit at their own
     * y (as getContentTop places them), so a screen's content ends at its lowest child's bottom.
     */
    public int getContentHeight() {
        int total = 0;
        for (RecordData child : items) {
            if (this instanceof ScreenBase) {
                total = Math.max(total, child.y + child.getHeight() + child.getTrailingSpace());
            } else {
                total += child.getTrailingSpace() + child.getHeight();
            }
        }
        return total;
    }

    private int scrollLimit() {
        return Math.max(maxScrollY, getContentHeight() - getHeight());
    }

    /** Scrolls down by amount within the content; false when it is at the end already. */
    public boolean scrollDown(int amount) {
        int target = Math.min(scrollY + amount, Math.max(0, scrollLimit()));
        if (target == scrollY) {
            return false;
        }
        scrollY = target;
        markChanged();
        return true;
    }

    /** Scrolls up by amount, not past the top; false when it is at the top already. */
    public boolean scrollUp(int amount) {
        int target = Math.max(scrollY - amount, 0);
        if (target == scrollY) {
            return false;
        }
        scrollY = target;
        markChanged();
        return true;
    }

    /**
     * Pages down by amount; with moveFocus set the focus goes to the first focusable child that
     * the new page shows.
     */
    public boolean pageDown(int amount, boolean moveFocus, boolean animate) {
        boolean scrolled = scrollDown(amount);
        if (scrolled && moveFocus) {
            focusFirstVisible();
        }
        return scrolled;
    }

    public boolean pageUp(int amount, boolean moveFocus, boolean animate) {
        boolean scrolled = scrollUp(amount);
        if (scrolled && moveFocus) {
            focusFirstVisible();
        }
        return scrolled;
    }

    private void focusFirstVisible() {
        int top = getContentTop();
        for (RecordData child : items) {
            if (child.isFocusable() && child.getContentTop() >= top) {
                setFocused(child, true);
                return;
            }
        }
    }

    /** Puts the scroll position back to the start. */
    public void resetScroll() {
        if (scrollX != 0 || scrollY != 0) {
            scrollX = 0;
            scrollY = 0;
            markChanged();
        }
    }

    /** Scrolls so that child (a node of this container) is inside the shown area. */
    public void scrollIntoView(CacheEntry child, boolean animate) {
        if (!(child instanceof RecordData)) {
            return;
        }
        RecordData r = (RecordData) child;
        int offset = r.getContentTop() - (getContentTop() - scrollY);
        if (offset < scrollY) {
            scrollY = Math.max(0, offset);
            markChanged();
        } else if (offset + r.getHeight() > scrollY + getHeight()) {
            scrollY = offset + r.getHeight() - getHeight();
            markChanged();
        }
    }
}
