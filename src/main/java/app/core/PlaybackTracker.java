package app.core;

/**
 * The full-screen video most recently stopped.
 */
public final class PlaybackTracker {
    public static volatile String currentVideoId;

    private PlaybackTracker() {
    }
}
