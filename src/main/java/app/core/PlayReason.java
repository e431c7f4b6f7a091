package app.core;

/**
 * Why playback was started or paused, as the video events report it.
 */
public enum PlayReason {
    USER_INITIATED,
    AUTOPLAY,
    SYSTEM
}
