package app.core;

/**
 * Named task (the pair passed to super names it) that runs the player's cleanUpResources.
 */
public final class CleanUpResourcesTask extends NamedTask {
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
