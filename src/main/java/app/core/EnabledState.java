package app.core;

import android.os.Trace;

/**
 * Whether marker debugging is on: it is while the platform trace is being recorded.
 */
public final class EnabledState {
    public static final Integer ENABLED = Integer.valueOf(1);
    public static final Integer DISABLED = Integer.valueOf(0);

    private EnabledState() {
    }

    /** forceEnabled reports ENABLED whatever the trace state. */
    public static Integer lookup(boolean forceEnabled) {
        return forceEnabled || Trace.isEnabled() ? ENABLED : DISABLED;
    }

    /**
     * The state at the given time; only the present can be looked up, so the time is the caller's
     * record of when it asked.
     */
    public static Integer lookup(long atMillis) {
        return lookup(false);
    }

    public static boolean isEnabled(Integer state) {
        return ENABLED.equals(state);
    }
}
