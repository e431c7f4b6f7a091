package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The session's Scheduler: work posted to it runs on the given executor one task at a time, in
 * the order posted; delayed callbacks are timed on a shared timer thread and then queued the
 * same way.
 */
public final class QueueScheduler implements Scheduler {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "session-timer");
        thread.setDaemon(true);
        return thread;
    });

    public final Executor executor;
    private final java.util.ArrayDeque<Runnable> queue = new java.util.ArrayDeque<>();
    private boolean running;
    private final AtomicInteger ids = new AtomicInteger();
    private final ConcurrentHashMap<Integer, ScheduledFuture<?>> delayed = new ConcurrentHashMap<>();

    public QueueScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public int scheduleDelayed(IndexListener listener, long delayMs) {
        int id = ids.incrementAndGet();
        synchronized (delayed) {
            delayed.put(id, TIMER.schedule(() -> {
                boolean due;
                synchronized (delayed) {
                    due = delayed.remove(id) != null;
                }
                if (due) {
                    post(() -> listener.onIndex(id));
                }
            }, delayMs, TimeUnit.MILLISECONDS));
        }
        return id;
    }

    @Override
    public void cancel(int id) {
        ScheduledFuture<?> future = delayed.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }

    @Override
    public void post(Runnable runnable) {
        synchronized (queue) {
            queue.addLast(runnable);
            if (running) {
                return;
            }
            running = true;
        }
        executor.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.pollFirst();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                ErrorReporter.reporter.reportError((short) 0, "session task failed", e);
            }
        }
    }
}
