package app.core;

import android.os.Trace;

/**
 * Whether a systrace capture is running, which the image code asks before building its sections.
 */
public final class TraceCheck {
    private TraceCheck() {
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
