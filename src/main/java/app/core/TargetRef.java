package app.core;

/**
 * Reference to a render target.
 */
public final class TargetRef {
    public final RenderTarget target;

    /**
     * The target is set once and the field cannot be reassigned.
     */
    public TargetRef(RenderTarget target) {
        this.target = target;
    }
}
