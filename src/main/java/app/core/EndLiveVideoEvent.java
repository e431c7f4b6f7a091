package app.core;

/**
 * Posted by the live video command: ends the live stream.
 */
public final class EndLiveVideoEvent implements Runnable {
    public final MainUiController ui;

    public EndLiveVideoEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.endLiveVideo();
    }
}
