package app.core;

/**
 * The view callbacks of one PipelineDrawable.
 */
public final class ControllerCallbacksImpl implements ControllerCallbacks {
    public final PipelineDrawable drawable;

    public ControllerCallbacksImpl(PipelineDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onVisible() {
        if (!this.drawable.needsRedraw) {
            this.drawable.needsRedraw = true;
            PipelineDrawable.mainHandler.post(this.drawable.invalidateTask);
        }
    }

    @Override
    public void onRelease() {
        this.drawable.close();
    }
}
