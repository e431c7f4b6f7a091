package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * Plays on when a video ends: the player config's next-video command runs on the screen shown
 * at that moment.
 */
public final class VideoEndListener implements PlaybackCallback {
    public final AppContext container;
    public final VideoPlayerConfig config;

    public VideoEndListener(AppContext container, VideoPlayerConfig config) {
        this.container = container;
        this.config = config;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        if (state != PlaybackState.COMPLETED || container.windowManager == null) {
            return;
        }
        MScreen screen = container.windowManager.getCurrentScreen();
        short command = config.nextVideoId.shortValue();
        if (screen != null && command != 0) {
            screen.executeCommandById(command, null, null, screen.screenId);
        }
    }
}
