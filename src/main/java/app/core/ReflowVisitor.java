package app.core;

/**
 * Visits a component tree and has each Bloks component evaluate its bound attributes again.
 */
public final class ReflowVisitor implements EntryVisitor {
    public final BloksEvaluator evaluator;

    public ReflowVisitor(BloksEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public Object visit(CacheEntry entry, Object arg) {
        if (entry instanceof BloksComponent) {
            ((BloksComponent) entry).reflow(evaluator);
        }
        return arg;
    }
}
