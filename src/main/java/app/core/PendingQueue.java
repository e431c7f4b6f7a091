/*
 * Static holder for a shared LinkedList and an experiment flag read once at class initialization.
 */
package app.core;

import java.util.LinkedList;

public final class PendingQueue {
    public static final boolean enabled = ExperimentGate.isEnabled(926);
    public static final LinkedList pending = new LinkedList();
}
