package app.core;

/**
 * Posted by the live video command: takes the live video view away.
 */
public final class CloseLiveVideoEvent implements Runnable {
    public final MainUiController ui;

    public CloseLiveVideoEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.closeLiveVideo();
    }
}
