package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The window's recent screen transitions: the one waiting for its screen (current) and the
 * finished ones (entries, the newest last, at most MAX_ENTRIES).
 */
public final class TransitionLog {
    public static final int MAX_ENTRIES = 20;

    public final List<TransitionRecord> entries = new ArrayList<>();
    public TransitionRecord current;

    /** The record of the transition from screen in request cycle, current or finished; or null. */
    public static TransitionRecord find(TransitionLog log, int screen, int cycle) {
        TransitionRecord current = log.current;
        if (current != null && current.fromScreen == screen && current.cycle == cycle) {
            return current;
        }
        for (TransitionRecord record : log.entries) {
            if (record.fromScreen == screen && record.cycle == cycle) {
                return record;
            }
        }
        return null;
    }

    /** Ends the current transition with state at time now and keeps it among the entries. */
    public void finish(byte state, long now) {
        TransitionRecord record = current;
        if (record == null) {
            return;
        }
        current = null;
        record.state = state;
        record.endTime = now;
        entries.add(record);
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(0);
        }
    }
}
