package app.core;

/**
 * Posted by the camera toggle command: shows or hides the live video's camera preview.
 */
public final class ToggleCameraEvent implements Runnable {
    public final MainUiController ui;
    public final boolean enable;

    public ToggleCameraEvent(MainUiController ui, boolean enable) {
        this.ui = ui;
        this.enable = enable;
    }

    @Override
    public void run() {
        ui.toggleCamera(this.enable);
    }
}
