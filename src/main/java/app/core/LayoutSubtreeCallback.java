package app.core;

/**
 * Runs a LayoutMComponentSubtree's result expression once the subtree is laid out: argument 0 is
 * the component, argument 1 its layout node. It runs on the screen's event thread.
 */
public final class LayoutSubtreeCallback {
    public final EvalScope scope;
    public final BloksExpression expression;
    public final BaseProps component;

    public LayoutSubtreeCallback(EvalScope scope, BloksExpression expression, BaseProps component) {
        this.scope = scope;
        this.expression = expression;
        this.component = component;
    }

    public void onLayout(LayoutNode node) {
        BloksCallback.run(scope, expression, component, node);
    }
}
