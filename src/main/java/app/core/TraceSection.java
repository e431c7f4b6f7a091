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

    @Override
    public void close() {
        Trace.endSection();
    }
}
