package core;

import android.os.SystemClock;

/**
 * Fury clock backed by the time since boot, including deep sleep, so it never goes back.
 */
public final class FuryClockImpl extends FuryClock {
    @Override
    public final long now() {
        return SystemClock.elapsedRealtime();
    }
}
