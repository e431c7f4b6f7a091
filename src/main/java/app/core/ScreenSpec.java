package app.core;

/**
 * The screen component that ScreenComponentProps are the props of; its one required prop is the
 * window manager.
 */
public final class ScreenSpec {
}
