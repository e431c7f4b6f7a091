package app.core;

/**
 * Session worker, named by the pair passed to super, that runs the player's cleanUpResources.
 */
public final class CleanUpResourcesTask extends SessionWorker {
    public static final String __redex_internal_original_name = "com.facebook.litf.widget.MediaPlayerBasedVideoPlayer$3";
    public final MediaPlayerBasedVideoPlayer player;

    public CleanUpResourcesTask(MediaPlayerBasedVideoPlayer player) {
        super("MediaPlayerBasedVideoPlayer", "cleanUpResources");
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.cleanUpResources();
    }
}
