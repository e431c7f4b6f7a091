package app.core;

import android.util.Log;

/**
 * Limits of typeahead: how many results an empty query shows, per source, and the record of
 * queries that were not run.
 */
public final class TypeaheadPolicy {
    /** Results shown for an empty query: contacts (source 0) and other sources. */
    public static final int MAX_CONTACT_RESULTS = 5;
    public static final int MAX_OTHER_RESULTS = 10;

    private TypeaheadPolicy() {
    }

    public static int maxResults(int sourceType) {
        return sourceType == 0 ? MAX_CONTACT_RESULTS : MAX_OTHER_RESULTS;
    }

    /** A query that a gate kept from running is only logged. */
    public static void onQuerySkipped(String query, int sourceType) {
        Log.d("Typeahead", "query skipped for source " + sourceType + ": \"" + query + "\"");
    }
}
