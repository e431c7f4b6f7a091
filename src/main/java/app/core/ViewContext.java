package app.core;

/**
 * What the screen components of a view attach to (ScreenComponent.attach): the components by
 * their window type (2 the window manager, 3 the others), one of each, and the server properties
 * that say which types want the default event types (property 45).
 */
public final class ViewContext {
    /** The attached component of each window type. */
    public final IntMap imageCache = new IntMap();
    public final PropertiesReader properties;

    public ViewContext(PropertiesReader properties) {
        this.properties = properties;
    }
}
