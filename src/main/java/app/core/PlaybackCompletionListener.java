/*
 * When playback completes, sets both the player's current and target state to 5 and hides the
 * media controller.
 */
package app.core;

import android.media.MediaPlayer;
import android.widget.MediaController;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayerBasedVideoPlayer player;

    public PlaybackCompletionListener(MediaPlayerBasedVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.currentState = 5;
        this.player.targetState = 5;
        MediaController controller = this.player.mediaController;
        // The controller is optional, so it is hidden only when one is attached.
        if (controller != null) {
            controller.hide();
        }
    }
}
