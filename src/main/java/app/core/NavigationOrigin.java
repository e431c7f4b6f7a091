package app.core;

/** Where a navigation started: the screen and the component whose action asked for it. */
public final class NavigationOrigin {
    public final int screenId;
    public final short componentId;

    public NavigationOrigin(int screenId, short componentId) {
        this.screenId = screenId;
        this.componentId = componentId;
    }
}
