package app.core;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time, in order, on its own named thread at the given Android priority.
 */
public final class NamedThreadExecutor implements Executor {
    public final String name;
    public final int priority;
    private final ExecutorService thread;

    public NamedThreadExecutor(String name, int priority) {
        this.name = name;
        this.priority = priority;
        this.thread = Executors.newSingleThreadExecutor(runnable -> {
            Thread worker = new Thread(() -> {
                Process.setThreadPriority(priority);
                runnable.run();
            }, name);
            worker.setDaemon(true);
            return worker;
        });
    }

    @Override
    public void execute(Runnable runnable) {
        thread.execute(runnable);
    }
}
