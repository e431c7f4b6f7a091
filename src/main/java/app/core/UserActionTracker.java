package app.core;

import android.os.SystemClock;

import java.util.List;

/**
 * Hands the interaction tracker the user action that led to it: the latest finished ActionTrace,
 * as a record whose extras (kind IntConstants.VALUE_0) hold in slot 0 the action's time in
 * elapsed-realtime milliseconds (the marker clock), in slot 1 its kind (0 click, 1 key event) and
 * in slot 2 its key code (-1 for none). Each action is handed out once, so an old action never
 * starts a later interaction.
 */
public final class UserActionTracker {
    public static final UserActionTracker INSTANCE = new UserActionTracker();

    private ActionTrace lastTaken;

    private UserActionTracker() {
    }

    /** The newest action not handed out before, or null. */
    public final synchronized ActionRecord getLastAction() {
        List<ActionTrace> recent = ActionTrace.recent();
        if (recent.isEmpty()) {
            return null;
        }
        ActionTrace trace = recent.get(recent.size() - 1);
        if (trace == lastTaken) {
            return null;
        }
        lastTaken = trace;
        long agoMillis = (System.nanoTime() - trace.startNanos) / 1000000L;
        boolean keyPress = ActionType.KEY_PRESS.equals(trace.type);
        ActionExtras extras = new ActionExtras(8)
                .set(0, SystemClock.elapsedRealtime() - agoMillis)
                .set(1, keyPress ? 1 : 0)
                .set(2, keyPress ? trace.keyCode : -1);
        ActionRecord record = new ActionRecord(trace.actionId);
        record.extras.put(IntConstants.VALUE_0, extras);
        return record;
    }
}
