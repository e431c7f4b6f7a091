package app.core;

import android.os.Trace;

/** Whether the system trace is recording, which the pipeline's trace sections ask first. */
public final class Systrace {
    private Systrace() {
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
