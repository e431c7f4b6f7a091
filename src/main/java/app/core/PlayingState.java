package app.core;

/**
 * The playing state a play request asks for: a first start or an unpause.
 */
public enum PlayingState {
    STARTED,
    UNPAUSED
}
