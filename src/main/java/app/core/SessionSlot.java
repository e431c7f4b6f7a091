package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One session slot of LitfSessionState: the factory it came from and the items queued on it,
 * starting from the given list.
 */
public final class SessionSlot {
    public final SessionFactory factory;
    public final List items;

    public SessionSlot(SessionFactory factory, List initialItems) {
        this.factory = factory;
        this.items = new ArrayList(initialItems);
    }

    /** Queues an item under the factory's shared lock. */
    public void add(Object item) {
        synchronized (factory.lockHolder.lock) {
            items.add(item);
        }
    }
}
