package app.core;

/**
 * Closes a play request of an inline view that never reached playback: the view counts as paused
 * again and shows its play icon.
 */
public final class ResumeTask implements Runnable {
    public final ViewState view;

    public ResumeTask(ViewState view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.stateMachine.setState(PlaybackState.PAUSED);
        VideoUpdateTask.apply(this.view);
    }
}
