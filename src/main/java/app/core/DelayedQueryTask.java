package app.core;

/**
 * A debounced typeahead query: runs the query once its delay has passed.
 */
public final class DelayedQueryTask implements Runnable {
    public final TypeaheadController controller;
    public final String query;
    public final int sourceType;
    public final boolean immediate;

    public DelayedQueryTask(TypeaheadController controller, String query, int sourceType, boolean immediate) {
        this.controller = controller;
        this.query = query;
        this.sourceType = sourceType;
        this.immediate = immediate;
    }

    @Override
    public final void run() {
        TypeaheadController.runQuery(this.controller, this.query, this.sourceType, this.immediate);
    }
}
