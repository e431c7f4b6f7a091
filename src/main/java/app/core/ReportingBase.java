/*
 * Base reporter that finds an AttemptTracker in a DataSourceEventReporter or TrackerWrapper
 * subclass and forwards timing and attempt calls to it. With neither subclass, each call does
 * nothing.
 */
package app.core;

public abstract class ReportingBase {
    public void beginAttempts(int requestId, TrackedRequest trackedRequest) {
        AttemptTracker attemptTracker = this instanceof DataSourceEventReporter
                ? ((DataSourceEventReporter) this).tracker
                : this instanceof TrackerWrapper
                    ? ((TrackerWrapper) this).tracker
                    : null;
        if (attemptTracker != null) {
            // Keyed by the caller's request id, not trackedRequest.id; completeRequest must later
            // use the same id.
            attemptTracker.startAttempts(requestId, trackedRequest.modules);
        }
    }

    /**
     * Keyed by the tracked request's own id, which finishAttempts reads back later; this call must
     * come first for the finish to be recorded.
     */
    public void startTiming(TrackedRequest trackedRequest) {
        if (this instanceof DataSourceEventReporter) {
            ((DataSourceEventReporter) this).tracker.requestTimer.markStart(trackedRequest.id);
        } else if (this instanceof TrackerWrapper) {
            ((TrackerWrapper) this).tracker.requestTimer.markStart(trackedRequest.id);
        }
    }

    public void finishAttempts(TrackedRequest trackedRequest, boolean success, int downloadOutcome) {
        AttemptTracker attemptTracker = this instanceof DataSourceEventReporter
                ? ((DataSourceEventReporter) this).tracker
                : this instanceof TrackerWrapper
                    ? ((TrackerWrapper) this).tracker
                    : null;
        if (attemptTracker != null) {
            attemptTracker.finishAttempts(trackedRequest, success, downloadOutcome);
        }
    }
}
