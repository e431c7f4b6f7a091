package app.core;

import android.view.View;

import com.facebook.litf.widget.FbVideoView;

/**
 * Brings a video view's controls in line with its playback state: the loading bar while a play
 * request waits, the play icon when stopped, the end-of-video call to action once completed.
 */
public final class VideoUpdateTask implements Runnable {
    public final FbVideoView view;

    public VideoUpdateTask(FbVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        apply(this.view);
    }

    public static void apply(FbVideoView view) {
        PlaybackState state = view.stateMachine.getState();
        boolean waiting = state == PlaybackState.REQUESTED;
        boolean playing = state == PlaybackState.STARTED || state == PlaybackState.RESUME;
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(waiting && view.showLoading ? View.VISIBLE : View.INVISIBLE);
        }
        if (view.loadingTextInline != null) {
            view.loadingTextInline.setVisibility(waiting && view.showInlineText ? View.VISIBLE : View.INVISIBLE);
        }
        if (view.playIconView != null) {
            view.playIconView.setVisibility(!waiting && !playing && view.showControls ? View.VISIBLE : View.INVISIBLE);
        }
        if (view.endOfVideoCtaLayout != null && state == PlaybackState.COMPLETED && view.hasEndCta) {
            view.setEndOfVideoVisibility(View.VISIBLE);
        }
        PlaybackCallback callback = view.playbackCallback;
        if (callback != null) {
            callback.onPlaybackStateChanged(state);
        }
    }
}
