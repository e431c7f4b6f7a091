package app.core;

/**
 * Why the app's state changed, as BackgroundController dispatches it.
 */
public enum BackgroundReason {
    IN_BACKGROUND,
    IN_FOREGROUND
}
