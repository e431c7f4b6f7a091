package app.core;

import java.util.concurrent.Executor;

/** The executors the pipeline's stages run on; local storage reads use the task dispatcher's. */
public final class ExecutorSupplier {
    public Executor forLocalStorageRead() {
        return TaskDispatcher.executor;
    }
}
