package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide list of element listeners: each element published reaches every subscriber.
 */
public final class ListenerHub {
    private static final ListenerHub INSTANCE = new ListenerHub();
    public final List<ElementListener> subscribers = new CopyOnWriteArrayList<>();

    public static ListenerHub getInstance() {
        return INSTANCE;
    }

    /** Hands element (a screen component that changed) to every subscriber. */
    public void publish(Object element) {
        for (ElementListener listener : subscribers) {
            listener.onElement(element);
        }
    }
}
