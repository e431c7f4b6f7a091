package app.core;

/**
 * A posted LayoutRunner.layoutSubtree call.
 */
public final class LayoutSubtreeTask implements Runnable {
    public final BaseProps component;
    public final LayoutNode parent;
    public final int maxWidth;
    public final int maxHeight;
    public final boolean attach;
    public final LayoutSubtreeCallback callback;

    public LayoutSubtreeTask(BaseProps component, LayoutNode parent, int maxWidth, int maxHeight, boolean attach,
            LayoutSubtreeCallback callback) {
        this.component = component;
        this.parent = parent;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.attach = attach;
        this.callback = callback;
    }

    @Override
    public void run() {
        LayoutRunner.layoutSubtree(component, parent, maxWidth, maxHeight, attach, callback);
    }
}
