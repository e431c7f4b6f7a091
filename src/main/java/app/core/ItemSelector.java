/*
 * Tracks the gallery items picked so far and decides whether a new pick is accepted, firing the
 * rejected or limit action when it is not. The constructor seeds the list from an initial
 * selection without duplicates, and selectionState follows the validity of the most recently added
 * item.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemSelector {
    public final ArrayList items = new ArrayList();

    public Integer selectionState;
    public final int minItems;
    public final boolean multiSelect;
    public final int maxSelected;
    public final int padding;
    public final short spanFlags;
    public MediaTarget onDeselect;
    public MediaTarget onLimit;
    public MediaTarget onSelect;
    public MediaTarget onRejected;

    public ItemSelector(boolean multiSelect, ArrayList selected, int minItems,
                        int maxSelected, MediaTarget onDeselect, MediaTarget onLimit,
                        MediaTarget onSelect, MediaTarget onRejected,
                        SelectionConfig quality) {
        // Stays UNSET when the initial list is empty; otherwise the last newly added item decides
        // between SPECIAL and STANDARD.
        this.selectionState = StatusTokens.UNSET;
        this.multiSelect = multiSelect;
        Iterator it = selected.iterator();
        while (it.hasNext()) {
            GalleryItem si = (GalleryItem) it.next();
            if (!this.items.contains(si)) {
                this.items.add(si);
                this.selectionState = si.isValid()
                        ? StatusTokens.SPECIAL
                        : StatusTokens.STANDARD;
            }
        }
        this.minItems = minItems;
        this.maxSelected = maxSelected;
        this.onDeselect = onDeselect;
        this.onLimit = onLimit;
        this.onSelect = onSelect;
        this.onRejected = onRejected;
        this.spanFlags = (short) quality.spanFlags;
        this.padding = quality.padding;
    }

    /**
     * Appends without a duplicate check and numbers the item by its 1-based position; e.g. a third
     * item gets selected order 3.
     */
    public static void addItem(ItemSelector selector, GalleryItem item) {
        selector.items.add(item);
        item.setSelectedOrder(selector.items.size());
        selector.selectionState = item.isValid()
                ? StatusTokens.SPECIAL
                : StatusTokens.STANDARD;
    }

    public final boolean trySelect(GalleryItem item) {
        if (!item.isValid()) {
            AppContext.instance.handleAction(this.onRejected);
            return false;
        }
        // The limit applies only in multi-select mode; with maxSelected 3 and three items held, a
        // fourth pick fires onLimit.
        if (this.multiSelect && this.items.size() >= this.maxSelected) {
            AppContext.instance.handleAction(this.onLimit);
            return false;
        }
        short flags = this.spanFlags;
        boolean valid = MediaValidator.validate(item, true, flags, flags, this.padding, false);
        // In single-select mode a valid item is reported as accepted but is not stored.
        if (this.multiSelect && valid) {
            addItem(this, item);
        }
        return valid;
    }
}
