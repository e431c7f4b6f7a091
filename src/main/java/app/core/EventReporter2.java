/*
 * Routes request lifecycle callbacks by concrete subclass. OutcomeRequest gets a result code on
 * its future, SettingRequest records actions in ConfigStore, and TrackerWrapper forwards to its
 * AttemptTracker. Any other subclass ignores these calls.
 */
package app.core;

import java.util.Collections;

public abstract class EventReporter2 extends ReportingBase {
    public void notifyOutcome(int requestId, TrackedRequest trackedRequest, int outcome) {
        if (this instanceof OutcomeRequest) {
            OutcomeRequest outcomeRequest = (OutcomeRequest) this;
            // Maps the download outcome code to the result code handed to the future.
            int result;
            // Example: outcome 6 yields 4 and 7 yields 5, outcomes 1 and 3 pass through unchanged,
            // and any other value, such as 2 or 5, yields 2.
            switch (outcome) {
                case 1:
                    result = 1;
                    break;
                case 3:
                    result = 3;
                    break;
                case 6:
                    result = 4;
                    break;
                case 7:
                    result = 5;
                    break;
                default:
                    result = 2;
                    break;
            }
            outcomeRequest.result.setResult(result);
        } else if (this instanceof TrackerWrapper) {
            ((TrackerWrapper) this).tracker.completeRequest(requestId, outcome == 1, outcome, null, null);
        }
    }

    public void logFailure(int requestId, String useCaseDescription) {
        // Records the start of a use case, either as a STARTED action or as the startTimer mark
        // that logElapsed later reads for the same request id.
        if (this instanceof SettingRequest) {
            ((SettingRequest) this).config.record(UseCaseKeys.forDescription(useCaseDescription), ActionType.STARTED);
        } else if (this instanceof TrackerWrapper) {
            ((TrackerWrapper) this).tracker.startTimer.markStart(requestId);
        }
    }

    public void logElapsed(int requestId, String useCaseDescription, int outcome) {
        if (this instanceof SettingRequest) {
            ((SettingRequest) this).config.record(UseCaseKeys.forDescription(useCaseDescription),
                    outcome == 1 ? ActionType.SUCCEEDED : ActionType.FAILED);
        } else if (this instanceof TrackerWrapper) {
            AttemptTracker tracker = ((TrackerWrapper) this).tracker;
            boolean success = outcome == 1;
            // Nothing is logged when no start was marked for this id, or when it was already
            // consumed.
            Long elapsed = tracker.startTimer.elapsedAndReset(requestId);
            if (elapsed != null) {
                long elapsedMillis = elapsed;
                tracker.logger.getEventLog().log((byte) 3, outcome, success, elapsedMillis,
                        useCaseDescription != null ? Collections.singleton(useCaseDescription) : null, null);
            }
        }
    }
}
