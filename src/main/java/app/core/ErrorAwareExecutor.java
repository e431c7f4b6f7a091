package app.core;

import core.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the shared background pool; a task that throws is reported as a soft error
 * instead of ending its thread.
 */
public final class ErrorAwareExecutor implements Executor {
    /** Soft error code for a task that threw on this executor. */
    static final short TASK_FAILED = 1;

    public final ErrorReporter reporter;

    public ErrorAwareExecutor(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void execute(final Runnable runnable) {
        ThreadUtils.sDefaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    reporter.report(TASK_FAILED, "Task failed: " + runnable, t);
                }
            }
        });
    }
}
