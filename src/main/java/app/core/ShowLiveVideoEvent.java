package app.core;

/**
 * Posted by the live video command: shows the live video view.
 */
public final class ShowLiveVideoEvent implements Runnable {
    public final MainUiController ui;

    public ShowLiveVideoEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.showLiveVideo();
    }
}
