package app.core;

/**
 * A redraw of an image drawable posted to the main thread; it is dropped when the drawable's
 * pending work is reset first.
 */
public final class InvalidateRunnable implements Runnable {
    public final PipelineDrawable drawable;

    public InvalidateRunnable(PipelineDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.needsRedraw = false;
        this.drawable.invalidateSelf();
    }
}
