package app.core;

import com.facebook.litf.components.scroll.AbsoluteLayoutManager;

/**
 * A shown list as the scroll messages change it (ScrollMessageHandler): its entries, the layout
 * manager that places and scrolls them, and the binder whose adapter tells the view of changes.
 */
public final class ListHolder {
    public final ItemList items = new ItemList();
    public final AbsoluteLayoutManager layoutManager = new AbsoluteLayoutManager(items);
    public final MainThreadBinder binder = new MainThreadBinder(new ItemListAdapter(items));

    /** Recomputes the adapter positions and has the view read every item again. */
    public void sync() {
        ThreadChecker.check();
        ItemList.refresh(items);
        binder.adapter.notifyDataSetChanged();
        AbsoluteLayoutManager.applyScrollOffset(layoutManager, layoutManager.scrollOffset);
    }
}
