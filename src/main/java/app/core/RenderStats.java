package app.core;

import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Counts frames drawn by the renderers, by kind (an index below KINDS; 5 is a GL frame).
 */
public final class RenderStats {
    public static final int KINDS = 8;

    public final AtomicLongArray frames = new AtomicLongArray(KINDS);

    public final void recordFrame(int kind) {
        this.frames.incrementAndGet(kind);
    }

    public final long getFrames(int kind) {
        return this.frames.get(kind);
    }
}
