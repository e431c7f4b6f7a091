package app.core;

/**
 * Where an expression is evaluated: the evaluator (and through it the runtime: the screen and
 * the current component) and the arguments ArgRef reads.
 */
public final class EvalScope {
    public final BloksEvaluator evaluator;
    public final ArgList args;

    public EvalScope(BloksEvaluator evaluator, ArgList args) {
        this.evaluator = evaluator;
        this.args = args;
    }
}
