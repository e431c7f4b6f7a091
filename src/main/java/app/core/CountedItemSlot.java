/*
 * Bundles a slot index, a shared list, an atomic countdown starting at count and a dedicated lock
 * object into a props record.
 */
package app.core;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Zero-position record carrying an index, a shared list and a counter.
 */
public final class CountedItemSlot extends BaseProps {
    public final int index;
    public final List items;
    public final AtomicInteger remaining;
    public final Object lock = new Object();

    public CountedItemSlot(final int index, final List items, final int count) {
        super(0, 0, 1, 1);
        this.index = index;
        this.items = items;
        this.remaining = new AtomicInteger(count);
    }

    /**
     * Layout requests are ignored, so the base values set in the constructor stay as they are.
     */
    @Override
    public final void onLayout(final RenderContext rc, final int availW, final int availH) {
        // No-op.
    }
}
