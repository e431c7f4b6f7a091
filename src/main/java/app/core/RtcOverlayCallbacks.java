/*
 * Shows and hides an RTC overlay view inside the holder's container. Pausing or stopping removes
 * it, and addOverlay attaches it unless RTCActivity is active.
 */
package app.core;

import android.content.Context;

import com.facebook.litf.rtc.RTCActivity;
import com.facebook.litf.rtc.RTCService;

public final class RtcOverlayCallbacks implements OverlayCallbacks {
    public final Context context;
    public final OverlayHolder overlayHolder;

    public RtcOverlayCallbacks(OverlayHolder overlayHolder, Context context) {
        this.overlayHolder = overlayHolder;
        this.context = context;
    }

    @Override
    public final void onPause() {
        removeOverlay();
    }

    @Override
    public final void onStop() {
        removeOverlay();
    }

    @Override
    public final void removeOverlay() {
        // Removing only when the container is the parent leaves an overlay that is detached or
        // attached elsewhere untouched.
        if (this.overlayHolder.overlay != null && this.overlayHolder.overlay.getParent() == this.overlayHolder.container) {
            this.overlayHolder.container.removeView(this.overlayHolder.overlay);
        }
    }

    @Override
    public final void addOverlay() {
        if (!RTCActivity.isActive(this.context)) {
            // The overlay is created once and reused. Adding it only when it has no parent avoids
            // the exception addView throws for a view that already has one.
            if (this.overlayHolder.overlay == null) {
                this.overlayHolder.overlay = RTCService.getOverlayView(this.context);
            }
            if (this.overlayHolder.overlay.getParent() == null) {
                this.overlayHolder.container.addView(this.overlayHolder.overlay);
            }
        }
    }
}
