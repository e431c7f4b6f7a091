package app.core;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Follows the device's rotation for the full-screen video: each change between portrait (0) and
 * landscape (1) goes into the shared tracker and to the callback.
 */
public final class OrientationHelper {
    public final Context context;
    public final AtomicInteger tracker;
    public final ClickCallback callback;
    public final OrientationEventListener listener;

    public OrientationHelper(Context context, AtomicInteger tracker, ClickCallback callback) {
        this.context = context;
        this.tracker = tracker;
        this.callback = callback;
        this.listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientation = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315) ? 1 : 0;
                if (OrientationHelper.this.tracker.getAndSet(orientation) != orientation) {
                    OrientationHelper.this.callback.onOrientationChanged(orientation);
                }
            }
        };
        if (this.listener.canDetectOrientation()) {
            this.listener.enable();
        }
    }
}
