package app.core;

import android.os.Process;

import java.util.concurrent.Executor;

/**
 * The one background thread that finished marker events are handed to, in order: a
 * NamedThreadExecutor named "marker_events".
 */
public final class EventExecutor implements Executor {
    public static final EventExecutor INSTANCE = new EventExecutor();

    private final Executor thread = new NamedThreadExecutor("marker_events", Process.THREAD_PRIORITY_DEFAULT);

    private EventExecutor() {
    }

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
