package app.core;

import android.media.MediaPlayer;

/**
 * Named task (the pair passed to super names it) that runs the player's cleanUpResources, unless
 * the MediaPlayer it was queued for is gone already (a new one prepared meanwhile stays).
 */
public final class CleanUpResourcesTask extends NamedTask {
    public static final String __redex_internal_original_name = "com.facebook.litf.widget.MediaPlayerBasedVideoPlayer$3";
    public final MediaPlayerBasedVideoPlayer player;
    public final MediaPlayer mediaPlayer;

    public CleanUpResourcesTask(MediaPlayerBasedVideoPlayer player) {
        super("MediaPlayerBasedVideoPlayer", "cleanUpResources");
        this.player = player;
        this.mediaPlayer = player.mediaPlayer;
    }

    @Override
    public final void run() {
        synchronized (this.player) {
            if (this.player.mediaPlayer == this.mediaPlayer) {
                this.player.cleanUpResources();
            }
        }
    }
}
