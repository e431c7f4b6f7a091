package app.core;

/**
 * States of a video view's playback, as its state machine (MediaCallback) tracks and logs them.
 */
public enum PlaybackState {
    IDLE,
    REQUESTED,
    STARTED,
    RESUME,
    PAUSED,
    CANCELLED,
    COMPLETED
}
