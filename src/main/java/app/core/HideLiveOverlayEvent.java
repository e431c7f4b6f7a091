package app.core;

/**
 * Posted by the live video command: hides the overlay of the live video.
 */
public final class HideLiveOverlayEvent implements Runnable {
    public final MainUiController ui;

    public HideLiveOverlayEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.setLiveOverlayShown(false);
    }
}
