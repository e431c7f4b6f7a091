package app.core;

/**
 * The window host component that WindowHostProps are the props of; its one required prop is the
 * window manager.
 */
public final class WindowHostSpec {
}
