package app.core;

/**
 * Binds a shown list's items to its view on the main thread: the adapter the view reads from.
 */
public final class MainThreadBinder {
    public final ItemListAdapter adapter;

    public MainThreadBinder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
