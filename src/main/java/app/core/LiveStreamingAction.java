package app.core;

/**
 * What the live video command asks of a running stream.
 */
public enum LiveStreamingAction {
    START,
    RESUME,
    PAUSE,
    STOP
}
