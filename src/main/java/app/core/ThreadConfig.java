package app.core;

/**
 * Thread settings shared by the app's executors. DEFAULT uses the platform's normal priority.
 */
public final class ThreadConfig {
    public static final ThreadConfig DEFAULT = new ThreadConfig(android.os.Process.THREAD_PRIORITY_DEFAULT);

    public final int threadPriority;

    public ThreadConfig(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
