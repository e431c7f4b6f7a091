package app.core;

/**
 * VideoUpdateTask for an inline video view.
 */
public final class StateUpdateTask implements Runnable {
    public final ViewState view;

    public StateUpdateTask(ViewState view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoUpdateTask.apply(this.view);
    }
}
