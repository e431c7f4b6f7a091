package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread that finished marker events are handed to, in order.
 */
public final class EventExecutor implements Executor {
    public static final EventExecutor INSTANCE = new EventExecutor();

    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread t = new Thread(runnable, "marker_events");
        t.setDaemon(true);
        return t;
    });

    private EventExecutor() {
    }

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
