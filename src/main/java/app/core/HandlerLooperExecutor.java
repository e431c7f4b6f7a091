package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A LooperExecutor over a Handler: runnables are posted to the looper, messages go to the
 * callback. Each one is entered in the pool under its name when made.
 */
public final class HandlerLooperExecutor implements LooperExecutor {
    public final String name;
    public final ExecutorPool pool;
    public final Handler handler;

    public HandlerLooperExecutor(String name, ExecutorPool pool, Looper looper, Handler.Callback callback) {
        this.name = name;
        this.pool = pool;
        this.handler = new Handler(looper, callback);
        pool.register(this);
    }

    @Override
    public final void execute(Runnable runnable) {
        if (!this.handler.post(runnable)) {
            throw new java.util.concurrent.RejectedExecutionException(this.name + " has quit");
        }
    }

    @Override
    public final void schedule(int what, int arg1, int arg2, Object obj) {
        this.handler.sendMessage(this.handler.obtainMessage(what, arg1, arg2, obj));
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
