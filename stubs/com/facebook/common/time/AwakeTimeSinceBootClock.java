// Stands in for the maker's time library class of this name: a monotonic clock that counts time
// since boot, including deep sleep. Here it is one of the app's Clock time sources. Only the
// members this app calls.
package com.facebook.common.time;

import android.os.SystemClock;

import app.core.Clock;

public final class AwakeTimeSinceBootClock extends Clock {
    public static final AwakeTimeSinceBootClock INSTANCE = new AwakeTimeSinceBootClock();

    private AwakeTimeSinceBootClock() {
    }

    /** Nanoseconds since boot. */
    @Override
    public long nowNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
