package app.core;

/**
 * The bits of a component's flags that the screen cache reads: 1 focusable, 2 announced to
 * accessibility (and, for images, prefetched). normalize drops the bits above the sixteen a
 * record carries.
 */
public final class ComponentFlags {
    public static final int FOCUSABLE = 1;
    public static final int ANNOUNCED = 2;

    private ComponentFlags() {
    }

    public static int normalize(int flags) {
        return flags & 0xffff;
    }
}
