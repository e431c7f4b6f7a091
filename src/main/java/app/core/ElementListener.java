package app.core;

/**
 * A window handler's subscription to the ListenerHub: each element published marks its window
 * for a redraw.
 */
public final class ElementListener {
    public final WindowUiHandler handler;

    public ElementListener(WindowUiHandler handler) {
        this.handler = handler;
    }

    public void onElement(Object element) {
        handler.invalidated = true;
    }
}
