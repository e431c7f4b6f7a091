package app.core;

/**
 * Told when a video view's playback state changes.
 */
public interface PlaybackCallback {
    void onPlaybackStateChanged(PlaybackState state);
}
