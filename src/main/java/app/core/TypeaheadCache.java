package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Typeahead results kept per source and per query (lowercased): entries maps a source id to a
 * map of query to the set of results in answer order.
 */
public final class TypeaheadCache {
    public final Map entries = new HashMap();

    static String key(String query) {
        return query.toLowerCase(Locale.getDefault());
    }

    /** Stores results for the source's query, replacing what was there. */
    public final void put(int sourceType, String query, Collection results) {
        Map bySource = (Map) this.entries.get(Integer.valueOf(sourceType));
        if (bySource == null) {
            bySource = new HashMap();
            this.entries.put(Integer.valueOf(sourceType), bySource);
        }
        bySource.put(key(query), new LinkedHashSet(results == null ? Collections.emptyList() : results));
    }

    /**
     * The results stored for query; with partial, when it has none, those of its longest stored
     * prefix that still match query. Empty when nothing fits.
     */
    public final List lookup(int sourceType, String query, boolean partial) {
        Map bySource = (Map) this.entries.get(Integer.valueOf(sourceType));
        if (bySource == null) {
            return Collections.emptyList();
        }
        String k = key(query);
        Set exact = (Set) bySource.get(k);
        if (exact != null && (!exact.isEmpty() || !partial)) {
            return new ArrayList(exact);
        }
        if (partial) {
            for (int len = k.length() - 1; len >= 0; len--) {
                Set prefixResults = (Set) bySource.get(k.substring(0, len));
                if (prefixResults != null && !prefixResults.isEmpty()) {
                    return filterForQuery(sourceType, query, new LinkedHashSet(prefixResults));
                }
            }
        }
        return Collections.emptyList();
    }

    /** The results one of whose name words starts with query (ignoring case), in order. */
    public static List filterForQuery(int sourceType, String query, LinkedHashSet results) {
        String q = key(query.trim());
        ArrayList kept = new ArrayList();
        for (Object o : results) {
            if (!(o instanceof MediaSearchResult)) {
                continue;
            }
            String name = ((MediaSearchResult) o).name;
            if (name == null) {
                continue;
            }
            if (q.isEmpty()) {
                kept.add(o);
                continue;
            }
            for (String word : key(name).split("\\s+")) {
                if (word.startsWith(q)) {
                    kept.add(o);
                    break;
                }
            }
        }
        return kept;
    }
}
