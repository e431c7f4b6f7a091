package app.core;

/**
 * Focus and ordering state of a container that the layout reads and writes: the child that takes
 * focus first, the child shown first, and a client-side reordering of its components.
 */
public interface PropertyAccessor {
    CacheEntry getPrimaryFocusChild();

    void setPrimaryFocusChild(CacheEntry child);

    CacheEntry getInitiallyVisibleComponent();

    void setInitiallyVisibleComponent(CacheEntry child);

    Object getClientReorderedComponents();

    void setClientReorderedComponents(Object components);
}
