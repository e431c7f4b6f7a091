package app.core;

/**
 * A node of a screen's tree as the screen update sees the focused one: its component id. Every
 * CacheEntry is one, the id being the record id.
 */
public interface FocusedEntry extends ComponentNodeChild {
    default short getComponentId() {
        return getId();
    }
}
