package app.core;

/**
 * Posted by the live video command: opens the live video setup with the camera preview.
 */
public final class StartLiveSetupEvent implements Runnable {
    public final MainUiController ui;

    public StartLiveSetupEvent(MainUiController ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.startLiveSetup();
    }
}
