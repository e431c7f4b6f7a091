package app.core;

import android.os.Trace;

/**
 * One open systrace section; close() ends it on the thread that began it.
 */
public final class TraceSection implements AutoCloseable {
    public final int id;

    public TraceSection(int id) {
        this.id = id;
        Trace.beginSection("lite_trace_" + id);
    }

    /**
     * Whether a systrace capture is running; the image fetcher asks it at both ends of a section
     * and builds no section object of its own.
     */
    public static boolean trace() {
        return Trace.isEnabled();
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
