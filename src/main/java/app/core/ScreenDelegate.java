package app.core;

/**
 * The screen delegate of a window manager spec (WindowManagerSpec.screenDelegate); the spec's one
 * field name says it is configured with the window manager.
 */
public final class ScreenDelegate {
}
