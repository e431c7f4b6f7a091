package app.core;

import android.os.SystemClock;

/**
 * The clock an upload times its requests with: milliseconds since boot, which a change of the
 * wall clock does not move.
 */
public final class UploadClock {
    public final long now() {
        return SystemClock.elapsedRealtime();
    }
}
