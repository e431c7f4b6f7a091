package app.core;

/**
 * Runs, on the screen, the command a play-gif request names for "started".
 */
public final class StartGifAction implements Runnable {
    public final PlayPauseGifTask task;

    public StartGifAction(PlayPauseGifTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.screen.runCommand(this.task.startFlag, null);
    }
}
