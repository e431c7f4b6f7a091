package app.core;

/**
 * How a host carries out a screen update it is asked for: IGNORE updates the screen from the
 * given state version without extra parameters (the in-app browser's refresh after it closes).
 */
public enum UpdateParams {
    IGNORE
}
