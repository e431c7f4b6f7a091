package app.core;

/**
 * What a screen host tells its overlay: the host pauses or stops (the overlay goes), and the
 * overlay is to be shown or taken out.
 */
public interface OverlayCallbacks {
    void onPause();

    void onStop();

    void removeOverlay();

    void addOverlay();
}
