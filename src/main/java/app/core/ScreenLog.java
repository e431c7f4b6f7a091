package app.core;

/**
 * The log tag class of the commands that need the active screen and find none.
 */
public final class ScreenLog {
    private ScreenLog() {
    }
}
