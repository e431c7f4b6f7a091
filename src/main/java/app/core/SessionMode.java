package app.core;

/**
 * The kind of call session: the default session the app runs for its user.
 */
public enum SessionMode {
    DEFAULT
}
