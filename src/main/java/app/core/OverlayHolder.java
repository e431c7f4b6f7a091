package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Where the call overlay goes: the container view over the app's screen, and the overlay view
 * once it has been made (it is made once and reused).
 */
public final class OverlayHolder {
    public final ViewGroup container;
    public View overlay;

    public OverlayHolder(ViewGroup container) {
        this.container = container;
    }
}
