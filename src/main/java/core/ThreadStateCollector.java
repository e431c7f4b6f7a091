package core;

import android.os.Looper;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adds the live thread count and the main thread's state to the app state log.
 */
public final class ThreadStateCollector implements BiConsumer<AppStateLogger, Map<String, String>> {

    @Override
    public void accept(AppStateLogger logger, Map<String, String> out) {
        out.put("thread_count", Integer.toString(Thread.activeCount()));
        out.put("main_thread_state", Looper.getMainLooper().getThread().getState().name());
    }
}
