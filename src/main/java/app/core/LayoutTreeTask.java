package app.core;

/**
 * A posted LayoutRunner.layoutTree call.
 */
public final class LayoutTreeTask implements Runnable {
    public final MComponent root;
    public final boolean remeasure;
    public final boolean invalidate;
    public final LayoutTreeCallback callback;

    public LayoutTreeTask(MComponent root, boolean remeasure, boolean invalidate, LayoutTreeCallback callback) {
        this.root = root;
        this.remeasure = remeasure;
        this.invalidate = invalidate;
        this.callback = callback;
    }

    @Override
    public void run() {
        LayoutRunner.layoutTree(root, remeasure, invalidate, callback);
    }
}
