package app.core;

/**
 * Posted by the live video command: shows the overlay of the live video.
 */
public final class ShowLiveOverlayEvent implements Runnable {
    public final MainUiController ui;

    public ShowLiveOverlayEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.setLiveOverlayShown(true);
    }
}
