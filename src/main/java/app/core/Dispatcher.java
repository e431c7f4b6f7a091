package app.core;

import java.util.concurrent.Executor;

/**
 * Background dispatcher for small follow-up jobs; tasks run one at a time, in order, on the shared
 * single-thread executor.
 */
public final class Dispatcher implements Executor {
    public static final Dispatcher INSTANCE = new Dispatcher();
    /** The same dispatcher, under the name the video and token code use. */
    public static final Dispatcher instance = INSTANCE;
    /** The executor behind the dispatcher, for callers that schedule delayed tasks on it. */
    public static final ScheduledExecutor executor = Schedulers.SINGLE_THREAD;
    /** Posts to the main thread, for tasks that hand a background result to the UI. */
    public static final MainDispatcher mainThread = MainDispatcher.instance;

    @Override
    public final void execute(Runnable runnable) {
        Schedulers.SINGLE_THREAD.execute(runnable);
    }

    /** Runs runnable on the dispatcher's thread after delay; the handle cancels it. */
    public final ScheduledTask schedule(Runnable runnable, long delay, java.util.concurrent.TimeUnit unit) {
        return executor.schedule(runnable, delay, unit);
    }

    /** Runs runnable on the dispatcher's thread. */
    public final void post(Runnable runnable) {
        execute(runnable);
    }

    /** Runs runnable on the dispatcher's thread after the tasks posted before it (one thread keeps order). */
    public final void postOrdered(Runnable runnable) {
        execute(runnable);
    }

    /** Runs runnable on the main thread. */
    public final void postToMain(Runnable runnable) {
        mainThread.post(runnable);
    }
}
