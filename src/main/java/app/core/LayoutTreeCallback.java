package app.core;

/**
 * Runs a LayoutMComponentTree's result expression once the tree is laid out: argument 0 is the
 * tree's root, argument 1 its layout node. It runs on the screen's event thread.
 */
public final class LayoutTreeCallback {
    public final EvalScope scope;
    public final BloksExpression expression;
    public final MComponent component;

    public LayoutTreeCallback(EvalScope scope, BloksExpression expression, MComponent component) {
        this.scope = scope;
        this.expression = expression;
        this.component = component;
    }

    public void onLayout(LayoutNode node) {
        BloksCallback.run(scope, expression, component, node);
    }
}
