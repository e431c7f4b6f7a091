/*
 * Counts download attempts per module in AttemptStats and writes timing events to the event log.
 * Three independent ElapsedTimer instances each pair a start with a finish. startAttempts and
 * completeRequest share useCaseTimer, keyed by request id, and finishAttempts reads requestTimer,
 * keyed by the tracked request's id. startTimer is driven from EventReporter2. A finish call whose
 * key has no recorded start, or whose start was already consumed, logs and counts nothing.
 */
package app.core;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class AttemptTracker {
    /**
     * Per-module counter of failures since the last success; completeRequest reads it back and
     * then clears it on success.
     */
    private static final String FAILED_ATTEMPTS_COUNTER = "failed_attempts";
    private static final String FAILED_ATTEMPTS_SINCE_LAST_SUCCESS_COUNTER = "failed_attempts_since_last_success";
    public final ElapsedTimer requestTimer;
    public final AttemptStats stats;
    public final ElapsedTimer startTimer;
    public final EventLogger2 logger;
    public final ElapsedTimer useCaseTimer;

    public AttemptTracker(EventLogger2 eventLogger, AttemptStats stats) {
        this.startTimer = new ElapsedTimer();
        this.useCaseTimer = new ElapsedTimer();
        this.requestTimer = new ElapsedTimer();
        this.logger = eventLogger;
        this.stats = stats;
    }

    public final void startAttempts(int requestId, Set<String> set) {
        // The module set is stored under the same id as the start time so completeRequest can
        // recover it; starting again with the same id replaces both.
        this.useCaseTimer.durations.put(requestId, set);
        this.useCaseTimer.markStart(requestId);
        for (String str : set) {
            AttemptStats.increment(this.stats, "total_attempts", str);
        }
        this.logger.getEventLog().log((byte) 5, 0, true, 0, set, null);
    }

    public final void completeRequest(int requestId, boolean success, int outcome, Long firstExtra, Long secondExtra) {
        // This removes the start time, so a second completion for the same id gets null and is
        // skipped.
        Long elapsedAndReset = this.useCaseTimer.elapsedAndReset(requestId);
        if (elapsedAndReset != null) {
            Set<String> set = this.useCaseTimer.durations.remove(requestId);
            LinkedList attemptCounts = null;
            List<String> moduleList = set != null ? new LinkedList(set) : null;
            if (moduleList != null) {
                attemptCounts = new LinkedList();
                for (String str : moduleList) {
                    int failedAttempts;
                    if (success) {
                        AttemptStats attemptStats = this.stats;
                        AttemptStats.increment(attemptStats, "success_attempts", str);
                        RateLimitState rateLimitState = attemptStats.storage.open("module_download_rate_limiting");
                        // Example: two earlier failures give 2 here; the key is then removed and 3
                        // is reported, counting this successful attempt.
                        int failedAttemptsSinceLastSuccess = rateLimitState.getInt(AttemptStats.counterKey(FAILED_ATTEMPTS_SINCE_LAST_SUCCESS_COUNTER, str), 0);
                        RateLimitState.prepareEdit(rateLimitState);
                        RateLimitUpdate rateLimitUpdate = new RateLimitUpdate(rateLimitState);
                        rateLimitUpdate.remove(AttemptStats.counterKey(FAILED_ATTEMPTS_SINCE_LAST_SUCCESS_COUNTER, str));
                        rateLimitUpdate.commit();
                        failedAttempts = failedAttemptsSinceLastSuccess + 1;
                    } else {
                        AttemptStats attemptStats = this.stats;
                        AttemptStats.increment(attemptStats, FAILED_ATTEMPTS_COUNTER, str);
                        failedAttempts = AttemptStats.increment(attemptStats, FAILED_ATTEMPTS_SINCE_LAST_SUCCESS_COUNTER, str);
                    }
                    // One entry per module, in moduleList order, so the logger can pair each count
                    // with its module.
                    attemptCounts.add(failedAttempts);
                }
            }
            this.logger.logCompletion(success, outcome, elapsedAndReset.longValue(), moduleList, firstExtra, secondExtra, attemptCounts);
        }
    }

    public final void finishAttempts(TrackedRequest trackedRequest, boolean success, int downloadOutcome) {
        // requestTimer must have been started for this id through ReportingBase.startTiming, or
        // nothing happens.
        Long elapsedAndReset = this.requestTimer.elapsedAndReset(trackedRequest.id);
        if (elapsedAndReset != null) {
            EventLogger2 eventLogger = this.logger;
            long longValue = elapsedAndReset.longValue();
            eventLogger.getEventLog().log((byte) 8, downloadOutcome, success, longValue, trackedRequest.modules, null);
            // Failures bump both counters, but a success here leaves the since-last-success
            // counter in place, unlike completeRequest.
            if (!success) {
                for (String str : trackedRequest.modules) {
                    AttemptStats attemptStats = this.stats;
                    AttemptStats.increment(attemptStats, FAILED_ATTEMPTS_COUNTER, str);
                    AttemptStats.increment(attemptStats, FAILED_ATTEMPTS_SINCE_LAST_SUCCESS_COUNTER, str);
                }
            }
        }
    }
}
