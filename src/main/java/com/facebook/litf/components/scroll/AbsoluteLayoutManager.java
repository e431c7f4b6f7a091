package com.facebook.litf.components.scroll;

import android.view.View;

import app.core.ItemList;
import app.core.ListItem;

/**
 * Places a list's items at their own bounds (absolute positions in the list's content) and keeps
 * the list's vertical scroll offset, which it applies to the list's view when one is attached.
 */
public final class AbsoluteLayoutManager {
    public final ItemList items;
    /** The vertical scroll offset, in pixels from the top of the content. */
    public int scrollOffset;
    /** The view showing the list, or null while none is attached. */
    public View view;

    public AbsoluteLayoutManager(ItemList items) {
        this.items = items;
    }

    /** Scrolls so that the item at adapter position is at the top. */
    public void scrollToPosition(int position) {
        ListItem item = items.getAtAdapterPosition(position);
        applyScrollOffset(this, item != null ? item.bounds.top : 0);
    }

    /** Sets the scroll offset (not above the top of the content) and scrolls the view there. */
    public static void applyScrollOffset(AbsoluteLayoutManager manager, int offset) {
        manager.scrollOffset = Math.max(0, offset);
        if (manager.view != null) {
            manager.view.scrollTo(0, manager.scrollOffset);
        }
    }
}
