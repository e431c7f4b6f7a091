package app.core;

import android.os.SystemClock;

/**
 * A cached answer of a duplicate-notification check, stamped with the uptime it was taken at.
 */
public final class DedupeResult {
    public final boolean value;
    public final long timestamp = SystemClock.uptimeMillis();

    public DedupeResult(boolean value) {
        this.value = value;
    }
}
