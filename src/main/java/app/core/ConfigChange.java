package app.core;

/**
 * The phase of a key event a screen's key bindings answer to.
 */
public enum ConfigChange {
    PRESSED, REPEATED, RELEASED
}
