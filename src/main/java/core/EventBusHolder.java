package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process's event bus. Posted events are delivered one at a time, in posting order, on the
 * bus's own thread; delivering an event runs it.
 */
public final class EventBusHolder {
    public static final EventBusHolder INSTANCE = new EventBusHolder();

    private final ExecutorService delivery = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "event_bus");
        thread.setDaemon(true);
        return thread;
    });

    public void post(Runnable event) {
        delivery.execute(event);
    }
}
