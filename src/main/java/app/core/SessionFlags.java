/*
 * Reads gates 815 and 2110 once, at class load, and keeps each result as a fixed flag.
 */
package app.core;

public final class SessionFlags {
    public static final boolean flagFor815;
    public static final boolean flagFor2110;

    static {
        boolean z;
        boolean z2 = false;
        if (ExperimentGate.isEnabled(815)) {
            z = true;
        } else {
            z = false;
        }
        // Each flag is true exactly when its gate reports enabled.
        flagFor815 = z;
        if (ExperimentGate.isEnabled(2110)) {
            z2 = true;
        }
        flagFor2110 = z2;
    }
}
