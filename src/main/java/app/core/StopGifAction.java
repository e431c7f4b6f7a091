package app.core;

/**
 * Runs, on the screen, the command a play-gif request names for "stopped".
 */
public final class StopGifAction implements Runnable {
    public final PlayPauseGifTask task;

    public StopGifAction(PlayPauseGifTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.screen.runCommand(this.task.stopFlag, null);
    }
}
