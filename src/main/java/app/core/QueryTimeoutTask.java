package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Gives up on a typeahead query that got no answer in time: it is no longer pending, so it may
 * be sent again, and if it is still what is typed its empty answer is shown on the main thread.
 */
public final class QueryTimeoutTask implements Runnable {
    public final TypeaheadController controller;
    public final String query;
    public final int sourceType;

    public QueryTimeoutTask(TypeaheadController controller, String query, int sourceType) {
        this.controller = controller;
        this.query = query;
        this.sourceType = sourceType;
    }

    @Override
    public final void run() {
        Dispatcher.instance.postToMain(() -> {
            Map pending = (Map) this.controller.requestedQueries.get(Integer.valueOf(this.sourceType));
            if (pending != null) {
                pending.remove(this.query);
            }
            if (this.query.equals(this.controller.currentQuery)) {
                this.controller.publishResults(this.query, this.sourceType, Collections.emptyList());
            }
        });
    }
}
