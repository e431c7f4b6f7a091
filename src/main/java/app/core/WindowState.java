package app.core;

/**
 * What a window shows, as far as native views need it: the root of its mounted component tree,
 * in which forms are found by id.
 */
public final class WindowState {
    public final ComponentContainer registry = new ComponentContainer((short) 0);
}
