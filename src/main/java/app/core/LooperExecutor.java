package app.core;

import java.util.concurrent.Executor;

/**
 * An executor bound to one Looper: runnables and messages are handled on that looper's thread.
 */
public interface LooperExecutor extends Executor {
    /**
     * Sends message what (with arg1, arg2 and obj) to the executor's callback.
     */
    void schedule(int what, int arg1, int arg2, Object obj);

    String getName();
}
