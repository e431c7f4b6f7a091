package app.core;

import android.os.Trace;

import java.io.Closeable;

/**
 * A span in the platform trace, named after its marker id, from construction until close. Closing
 * twice ends it once.
 */
public final class ScopedTrace implements Closeable {
    public final int markerId;
    public final long startNanos;
    private boolean closed;

    public ScopedTrace(int markerId) {
        this.markerId = markerId;
        this.startNanos = System.nanoTime();
        Trace.beginAsyncSection(sectionName(markerId), markerId);
    }

    static String sectionName(int markerId) {
        return "trace_" + markerId;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        Trace.endAsyncSection(sectionName(markerId), markerId);
    }
}
