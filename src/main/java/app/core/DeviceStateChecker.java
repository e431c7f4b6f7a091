package app.core;

import android.content.Context;
import android.os.PowerManager;

/**
 * Tells whether the device is in active use: the screen is on and interactive.
 */
public final class DeviceStateChecker {
    private final Context context;

    public DeviceStateChecker(Context context) {
        this.context = context;
    }

    /** False when the power service is missing. */
    public boolean isActive() {
        PowerManager power = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }
}
