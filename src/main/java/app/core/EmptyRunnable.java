/*
 * Runnable whose run method does nothing, for places that need a callback with no work.
 */
package app.core;

/**
 * Empty runnable.
 */
public final class EmptyRunnable implements Runnable {

    @Override
    public final void run() {
    }

    public static final String __redex_internal_original_name = "com.facebook.litf.widget.drawing.DrawableCanvasView$1";
}
