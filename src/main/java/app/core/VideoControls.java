/*
 * Declares the controls of a video player: opening, preparing, stopping and releasing a video;
 * setting its source, listener, controller, size, mute and playback speed; and querying its
 * duration, URI, view and prepared state.
 */
package app.core;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;

/**
 * Extending MediaPlayerControl adds the standard start, pause, seek and position calls that a
 * MediaController drives.
 */
public interface VideoControls extends MediaController.MediaPlayerControl {
    PlaybackInfo getPlaybackInfo();

    long getDurationMs();

    Uri getVideoUri();

    VideoSource getVideoSource();

    View getVideoView();

    boolean isPrepared();

    void openVideo(String str, String str2, String str3, long j, ErrorLogger errorLogger, int i, int i2, int i3, boolean z, int i4, boolean z2, CaptionConfig captionConfig, AspectRatio aspectRatio, int i5, boolean z3, boolean z4, Long l);

    void prepareVideo();

    void releasePlayer();

    void setMediaController(MediaController mediaController);

    void setMediaSource(VideoSourceCallback mediaSource, MediaCallback mediaCallback);

    void setMuted(boolean z);

    void setPlaybackSpeed(float f);

    void setPlayerListener(PlayerListener playerListener);

    void setVideoSize(int i, int i2);

    void stopPlayback();
}
