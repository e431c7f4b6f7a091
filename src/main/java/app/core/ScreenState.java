package app.core;

/**
 * The screen id a screen update is built for; it may change until the update task runs.
 */
public final class ScreenState {
    public volatile short screenId;

    public ScreenState(short screenId) {
        this.screenId = screenId;
    }
}
