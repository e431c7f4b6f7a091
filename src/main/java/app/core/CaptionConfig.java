package app.core;

/**
 * Where a video plays (the surface it was opened from), which decides how the player starts it.
 */
public enum CaptionConfig {
    UNKNOWN,
    FEED,
    STORIES,
    FULL_SCREEN
}
