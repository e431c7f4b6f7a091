package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * What is known about one user action, as sets of extras by kind (IntConstants.VALUE_0: the
 * action itself, see UserActionTracker).
 */
public final class ActionRecord {
    public final long actionId;
    public final Map<Integer, ActionExtras> extras = new HashMap<>();

    public ActionRecord(long actionId) {
        this.actionId = actionId;
    }
}
