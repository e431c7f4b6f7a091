package core;

import app.core.ExecutorSetup;
import app.core.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's thread utilities: the shared background pool, and the one-time set-up of the app's
 * executors (initialize, done by the subclass) that ensureInitialized runs on first need.
 */
public abstract class ThreadUtils {
    /**
     * Shared background pool for short tasks: up to four threads, idle ones end after 30 s.
     */
    public static final Executor sDefaultExecutor = newDefaultExecutor();

    private static Executor newDefaultExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("LITE-DEFAULT", android.os.Process.THREAD_PRIORITY_BACKGROUND));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Sets up the executor providers, sources, scheduler and timer. Sets ExecutorSetup.enabled.
     */
    public abstract void initialize();

    /**
     * Runs initialize once per process; later calls return at once.
     */
    public final void ensureInitialized() {
        synchronized (ThreadUtils.class) {
            if (!ExecutorSetup.enabled) {
                initialize();
            }
        }
    }
}
