package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * The outcome of an async action: on success the success expression runs with the result as
 * argument 0, on failure the failure expression with the error. Each runs in a fresh scope of
 * the evaluator's runtime, on the screen's event thread.
 */
public final class BloksCallback {
    public final EvalScope scope;
    public final BloksExpression onSuccess;
    public final BloksExpression onFailure;

    public BloksCallback(EvalScope scope, BloksExpression onSuccess, BloksExpression onFailure) {
        this.scope = scope;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public void onSuccess(Object result) {
        run(scope, onSuccess, result);
    }

    public void onFailure(Object error) {
        run(scope, onFailure, error);
    }

    /**
     * Evaluates expression with the given Java objects (wrapped) as arguments 0, 1, ..., on the
     * event thread of the screen the runtime holds, or at once when it holds none.
     */
    public static void run(EvalScope scope, final BloksExpression expression, Object... args) {
        final BloksEvaluator evaluator = new BloksEvaluator(scope.evaluator.runtime);
        final ArgBuilder builder = new ArgBuilder();
        for (int i = 0; i < args.length; i++) {
            ArgBuilder.put(builder, i, args[i], true);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                evaluator.evaluateInScope(expression, new ArgList(builder.values));
            }
        };
        Object screen = scope.evaluator.runtime.get(0);
        if (screen instanceof MScreen && ((MScreen) screen).windowManager != null) {
            ((MScreen) screen).windowManager.post(task);
        } else {
            task.run();
        }
    }
}
