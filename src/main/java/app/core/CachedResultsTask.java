package app.core;

import java.util.List;

/**
 * Shows cached typeahead results for a query on a later turn of the main thread.
 */
public final class CachedResultsTask implements Runnable {
    public final TypeaheadController controller;
    public final String query;
    public final int sourceType;
    public final List results;

    public CachedResultsTask(TypeaheadController controller, String query, int sourceType, List results) {
        this.controller = controller;
        this.query = query;
        this.sourceType = sourceType;
        this.results = results;
    }

    @Override
    public final void run() {
        this.controller.publishResults(this.query, this.sourceType, this.results);
    }
}
