package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Hands the results of the table thread's searches to the typeahead controller on the main
 * thread, in the order they were delivered.
 */
public final class ResultSink {
    public volatile TypeaheadController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Delivers results (null for none) for the search key to the controller, if one is set. */
    public static void deliver(ResultSink sink, String key, List results) {
        sink.mainHandler.post(() -> {
            TypeaheadController controller = sink.controller;
            if (controller != null) {
                controller.onQueryResults(key, 0, results);
            }
        });
    }
}
