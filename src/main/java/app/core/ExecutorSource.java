package app.core;

import java.util.concurrent.Executor;

/**
 * Gives the executor for a number (the numbering of ExecutorProvider's getExecutor1 to 6), or
 * null when this source does not serve that number.
 */
public interface ExecutorSource {
    Executor getExecutor(int id);
}
