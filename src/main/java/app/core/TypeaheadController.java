/*
 * Drives typeahead suggestions for a LiteEditTextView. submitQuery records the current query and
 * source, may answer from the in-memory cache, then either schedules a debounced fetch or calls
 * runQuery directly. runQuery enqueues a contact table query for source 0, records the query as
 * pending and arms a ten-second timeout. Results return through onQueryResults, which moves the
 * query from pending to answered, fills the cache for related prefixes and passes the list to
 * publishResults to update the adapter or dismiss the drop-down. ExperimentGate flags switch much
 * of this flow, and requestedQueries and failedQueries are the shared bookkeeping that stops
 * repeat requests.
 */
package app.core;

import android.text.Editable;
import android.text.TextUtils;

import com.facebook.litf.components.text.LiteEditTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class TypeaheadController {
    /**
     * Written in submitQuery and read when results arrive, so results for an older query or
     * another source can be told apart; volatile makes the latest write visible across threads.
     */
    public volatile String currentQuery;
    public volatile int currentSourceId = -1;
    public TypeaheadAdapter adapter;
    public TypeaheadCache cache;
    public final LiteEditTextView view;
    public long dataProvider;
    public DbOperationEventThread queryRunner;
    /**
     * Per source, a flat delay in milliseconds used when no length tier matches.
     */
    public final Map defaultDelays;
    /**
     * Per source, a TreeMap from query length to delay, where the smallest key not below the query
     * length wins.
     */
    public final Map debounceDelays;
    public ScheduledTask scheduledFetch;
    public ScheduledTask delayedFetch;
    /**
     * Source id mapped to the pending queries, each query mapping to itself; failedQueries holds,
     * per source, the queries already answered.
     */
    public final Map requestedQueries = new HashMap();
    public final Map failedQueries = new HashMap();

    public TypeaheadController(LiteEditTextView litt, long j, DbOperationEventThread dbHandler, Map debounceInfo, Map displayIndices) {
        this.view = litt;
        this.dataProvider = j;
        this.queryRunner = dbHandler;
        AppContext appContext = AppContext.instance;
        ResourceProvider ctx = appContext.resourceProvider;
        SiteMuter ev = appContext.session.siteMuter;
        // An adapter already on the view is reused and rebound to this controller, so the view
        // keeps one adapter.
        if (litt.getAdapter() instanceof TypeaheadAdapter) {
            this.adapter = (TypeaheadAdapter) litt.getAdapter();
            this.adapter.controller = this;
        } else {
            this.adapter = new TypeaheadAdapter(new ArrayList(), ctx, ev, this);
            this.view.setAdapter(this.adapter);
        }
        this.cache = new TypeaheadCache();
        // debounceInfo fills defaultDelays and displayIndices fills debounceDelays.
        this.debounceDelays = displayIndices;
        this.defaultDelays = debounceInfo;
    }

    // --- Pure functions ---

    public static ArrayList getSpanRanges(CharSequence spannedText) {
        // Collects every ChipSpan as a SpanRange, dropping one trailing space from spans longer
        // than one character. After each add it walks the list backward and cuts each range's end
        // to the start of the range after it, so ranges 0..6 then 4..9 leave the first as 0..4.
        // Non-Editable input gives an empty list.
        ArrayList result = new ArrayList();
        if (spannedText instanceof Editable) {
            Editable editableText = (Editable) spannedText;
            int textLength = editableText.length();
            short lastSpanEnd = Short.MAX_VALUE;
            for (ChipSpan span : (ChipSpan[]) editableText.getSpans(0, textLength, ChipSpan.class)) {
                int spanEnd = editableText.getSpanEnd(span);
                int spanStart = editableText.getSpanStart(span);
                short clampedEnd = (short) spanEnd;
                // A trailing space is not part of the range
                if (clampedEnd - 1 < editableText.length() && clampedEnd - 1 > spanStart && spannedText.charAt(clampedEnd - 1) == ' ') {
                    clampedEnd = (short) (clampedEnd - 1);
                }
                SpanRange newNode = new SpanRange((short) spanStart, clampedEnd, span.id);
                result.add(newNode);
                int nodeIndex = result.size() - 1;
                lastSpanEnd = Short.MAX_VALUE;
                while (nodeIndex >= 0) {
                    SpanRange node = (SpanRange) result.get(nodeIndex);
                    if (lastSpanEnd < node.end) {
                        node.end = lastSpanEnd;
                    }
                    nodeIndex--;
                    lastSpanEnd = node.start;
                }
            }
        }
        return new ArrayList(result);
    }

    // --- Static helpers ---

    public static void runQuery(TypeaheadController controller, String query, int sourceType, boolean immediate) {
        // Gates 2031, 2038, 2066 and 1969 can skip the fetch, reporting it through
        // TypeaheadPolicy. Only source 0 reaches the database here, yet every source is still
        // recorded as pending and gets a timeout.
        if (sourceType == 1 && ExperimentGate.isEnabled(2031)) {
            TypeaheadPolicy.onQuerySkipped(query, sourceType);
        } else if (sourceType == 0 && (ExperimentGate.isEnabled(2038) || (immediate && ExperimentGate.isEnabled(2066)))) {
            TypeaheadPolicy.onQuerySkipped(query, sourceType);
        } else if (sourceType == 0 && query.equals("") && ExperimentGate.isEnabled(1969)) {
            TypeaheadPolicy.onQuerySkipped(query, sourceType);
        } else if (sourceType == 0) {
            long dataId = controller.dataProvider;
            // With provider id 0 no query is enqueued; the results are cleared and the drop-down
            // closed.
            if (dataId == 0) {
                controller.adapter.setResults(Collections.emptyList());
                controller.view.dismissDropDown();
            } else {
                // The table name is the prefix plus the provider id, e.g. id 42 gives
                // contact_table42; an empty query sets limited.
                String tableName = "contact_table" + dataId;
                Integer opType = StatusTokens.STANDARD;
                List fields = ContactQueryFields.ALL;
                boolean prefixMatch = query != null && query.equals("");
                boolean expOn734 = ExperimentGate.isEnabled(734);
                OperationEvent event = new OperationEvent(opType, tableName, fields);
                event.key = query;
                event.limited = prefixMatch;
                event.friendsOnly = expOn734;
                controller.queryRunner.enqueueReplacing(event);
            }
        }
        // The first request for a query is kept; repeats leave the map unchanged.
        if (!controller.requestedQueries.containsKey(Integer.valueOf(sourceType))) {
            controller.requestedQueries.put(Integer.valueOf(sourceType), new HashMap());
        }
        Map sourceRequests = (Map) controller.requestedQueries.get(Integer.valueOf(sourceType));
        if (!sourceRequests.containsKey(query)) {
            sourceRequests.put(query, query);
        }
        // Only one timeout is live at a time: arming a new one releases the previous unfinished
        // one.
        if (controller.scheduledFetch != null && !controller.scheduledFetch.isDone()) {
            controller.scheduledFetch.release();
        }
        // Give up on the request after ten seconds
        controller.scheduledFetch = Dispatcher.executor.schedule(new QueryTimeoutTask(controller, query, sourceType), 10000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Debounce: each call releases the unfinished delayed fetch, so with a 300 ms delay,
     * keystrokes 100 ms apart leave only the last query to run.
     */
    private void scheduleQuery(String query, int sourceType, boolean immediate, int delay) {
        if (this.delayedFetch != null && !this.delayedFetch.isDone()) {
            this.delayedFetch.release();
        }
        this.delayedFetch = Dispatcher.executor.schedule(new DelayedQueryTask(this, query, sourceType, immediate), delay, TimeUnit.MILLISECONDS);
    }

    // True when the query is neither pending nor already answered
    public static boolean shouldQuery(TypeaheadController controller, String query, int sourceType) {
        return (!controller.failedQueries.containsKey(Integer.valueOf(sourceType)) || !((Set) controller.failedQueries.get(Integer.valueOf(sourceType))).contains(query))
                && (!controller.requestedQueries.containsKey(Integer.valueOf(sourceType)) || !((Map) controller.requestedQueries.get(Integer.valueOf(sourceType))).containsKey(query));
    }

    public final void onQueryResults(String query, int sourceType, List results) {
        String currentQueryStr = this.currentQuery != null ? this.currentQuery : "";
        boolean expOn2062 = ExperimentGate.isEnabled(2062);

        // Under gate 2062 an answer releases the live timeout if this query was still pending,
        // then marks the query answered so shouldQuery refuses it from then on.
        if (expOn2062 && this.requestedQueries.containsKey(Integer.valueOf(sourceType))) {
            String removedQuery = (String) ((Map) this.requestedQueries.get(Integer.valueOf(sourceType))).get(query);
            if (removedQuery != null && this.scheduledFetch != null && !this.scheduledFetch.isDone()) {
                this.scheduledFetch.release();
            }
            if (!this.failedQueries.containsKey(Integer.valueOf(sourceType))) {
                this.failedQueries.put(Integer.valueOf(sourceType), new HashSet());
            }
            ((Set) this.failedQueries.get(Integer.valueOf(sourceType))).add(query);
            ((Map) this.requestedQueries.get(Integer.valueOf(sourceType))).remove(query);
        }

        if (ExperimentGate.isEnabled(2032)) {
            TypeaheadCache cacheVal = this.cache;
            if (results != null && !results.isEmpty()) {
                // When the user has typed past the answered query, every prefix of the current
                // text is cached: prefixes longer than the query get results filtered for that
                // prefix, and shorter ones get them unfiltered. E.g. query jo with current text
                // john stores filtered lists under john and joh, and the raw list under jo, j and
                // the empty string.
                if (currentQueryStr.startsWith(query)) {
                    for (int suffixIndex = currentQueryStr.length(); suffixIndex >= 0; suffixIndex--) {
                        String prefix = currentQueryStr.substring(0, suffixIndex);
                        if (prefix.length() > query.length()) {
                            LinkedHashSet resultSet = new LinkedHashSet(results);
                            cacheVal.put(sourceType, prefix, TypeaheadCache.filterForQuery(sourceType, prefix, resultSet));
                        } else {
                            cacheVal.put(sourceType, prefix, results);
                        }
                    }
                } else {
                    // The current text does not extend the answered query, so the results go under
                    // every prefix of that query, down to the empty string.
                    for (int suffixIndex = query.length(); suffixIndex >= 0; suffixIndex--) {
                        String prefix = query.substring(0, suffixIndex);
                        cacheVal.put(sourceType, prefix, results);
                    }
                }
            }
            // The cache's answer for the current text is published, not the raw results.
            results = this.cache.lookup(sourceType, currentQueryStr, false);
            publishResults(query, sourceType, results);
            return;
        }

        // Without the cache gate, source 0 results for a query other than the current one are
        // dropped while gate 1969 is on.
        if (sourceType == 0 && ExperimentGate.isEnabled(1969) && !query.equals(currentQueryStr)) {
            return;
        }
        publishResults(query, sourceType, results);
    }

    public final void publishResults(String query, int sourceType, List results) {
        // Results for a source other than the current one are ignored.
        if (this.currentSourceId == sourceType) {
            if (results != null && !results.isEmpty()) {
                ArrayList filteredResults = new ArrayList(results.size());
                Iterator resultIter = results.iterator();
                int resultsSize = results.size();
                for (int index = 0; index != resultsSize; index++) {
                    MediaSearchResult result = (MediaSearchResult) resultIter.next();
                    // Already selected ids are left out; for an empty query the list stops once it
                    // holds TypeaheadPolicy.maxResults entries.
                    if (!this.view.selectedIds.contains(result.id)) {
                        filteredResults.add(result);
                    }
                    if (TextUtils.isEmpty(query) && filteredResults.size() >= TypeaheadPolicy.maxResults(sourceType)) {
                        break;
                    }
                }
                this.adapter.setResults(filteredResults);
            } else {
                boolean hasRequestedSubstring = false;
                // Empty results keep the drop-down open while a pending query for this source is a
                // prefix or extension of this one, e.g. jo pending while john returned nothing.
                // Under gate 2062 the answered query itself has already left the pending map.
                if (ExperimentGate.isEnabled(2064) && this.requestedQueries.containsKey(Integer.valueOf(sourceType))) {
                    Set requestedKeys = Collections.unmodifiableSet(((Map) this.requestedQueries.get(Integer.valueOf(sourceType))).keySet());
                    Iterator keyIter = requestedKeys.iterator();
                    while (true) {
                        if (!keyIter.hasNext()) {
                            break;
                        }
                        String key = (String) keyIter.next();
                        if (query.startsWith(key) || key.startsWith(query)) {
                            hasRequestedSubstring = true;
                            break;
                        }
                    }
                }
                if (!hasRequestedSubstring) {
                    this.adapter.setResults(Collections.emptyList());
                    this.view.dismissDropDown();
                }
            }
        }
    }

    public final void submitQuery(String query, int sourceType, boolean ignorePrevious) {
        ThreadGuard.verify();
        this.currentQuery = query;
        this.currentSourceId = sourceType;

        if (ExperimentGate.isEnabled(2032)) {
            boolean allowPartialCache;
            TypeaheadCache cacheDb;
            List cachedResults;

            if (ExperimentGate.isEnabled(2033)) {
                cacheDb = this.cache;
                allowPartialCache = true;
            } else {
                cacheDb = this.cache;
                allowPartialCache = false;
            }
            // Gate 2033 lets the lookup use partial matches, and the lookup result is then stored
            // back under this query.
            cachedResults = cacheDb.lookup(sourceType, query, allowPartialCache);

            TypeaheadCache cacheDb2 = this.cache;
            // An exact hit needs a non-empty set under the query's lowercase form in the default
            // locale; only then is the fetch skipped entirely.
            String cacheKey = query.toLowerCase(Locale.getDefault());
            boolean hasExactMatch = false;

            if (cacheDb2.entries.containsKey(Integer.valueOf(sourceType))
                    && ((Map) cacheDb2.entries.get(Integer.valueOf(sourceType))).containsKey(cacheKey)
                    && !((Set) ((Map) cacheDb2.entries.get(Integer.valueOf(sourceType))).get(cacheKey)).isEmpty()) {
                hasExactMatch = true;
            }

            if (ExperimentGate.isEnabled(2033)) {
                this.cache.put(sourceType, query, cachedResults);
            }

            if (!cachedResults.isEmpty()) {
                // Cached results are shown at once on the main thread, even when a fetch follows.
                Dispatcher.instance.postToMain(new CachedResultsTask(this, query, sourceType, cachedResults));
            }

            if (hasExactMatch) {
                return;
            }
        }

        if (ExperimentGate.isEnabled(2062)) {
            // Repeats are dropped here, before any delay is armed.
            if (!shouldQuery(this, query, sourceType)) {
                return;
            }

            int queryLength = query.length();
            Integer tierDelay = null;
            if (this.debounceDelays.containsKey(Integer.valueOf(sourceType))) {
                // ceilingEntry picks the smallest tier key at least the query length; e.g. tiers
                // 2→300 and 5→150 give 300 for length 1 or 2, 150 for length 3 to 5, and nothing
                // for 6.
                Map.Entry tierEntry = ((TreeMap) this.debounceDelays.get(Integer.valueOf(sourceType))).ceilingEntry(queryLength);
                if (tierEntry != null) {
                    tierDelay = (Integer) tierEntry.getValue();
                }
            }

            if (tierDelay != null) {
                scheduleQuery(query, sourceType, ignorePrevious, tierDelay);
                return;
            }

            // The flat delay applies only once a timeout has been armed, so the very first fetch
            // without a tier runs at once; a source missing from defaultDelays uses 0.
            if (this.scheduledFetch != null) {
                scheduleQuery(query, sourceType, ignorePrevious,
                        this.defaultDelays.containsKey(Integer.valueOf(sourceType))
                                ? (Integer) this.defaultDelays.get(Integer.valueOf(sourceType))
                                : 0);
                return;
            }
        }

        // Reached when gate 2062 is off, or when neither a tier nor the flat delay applies.
        runQuery(this, query, sourceType, ignorePrevious);
    }
}
