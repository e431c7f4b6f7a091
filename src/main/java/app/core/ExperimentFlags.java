/*
 * Lazily built singleton that takes a snapshot of several experiment gate values the first time
 * getInstance runs; that instance does not see later gate changes.
 */
package app.core;

import com.facebook.litf.testing.TestRun;

public final class ExperimentFlags {
    public static volatile ExperimentFlags instance;
    public static final Object lock = new Object();
    public final boolean defaultTrue;
    public final boolean flag1432;
    public final boolean flag1614;
    public final int limit1616;
    public final String label1335;
    public final boolean isTestRun;

    public ExperimentFlags() {
        // True when gate 684 is on or a test run is in progress.
        this.isTestRun = (ExperimentGate.isEnabled(684) || TestRun.isRunning());
        this.defaultTrue = ExperimentGate.isEnabled(685, true);
        this.flag1432 = ExperimentGate.isEnabled(1432);
        this.label1335 = ExperimentGate.config.getString(1335);
        this.flag1614 = ExperimentGate.isEnabled(1614);
        this.limit1616 = ExperimentGate.getInt(1616);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads from both constructing one.
     */
    public static ExperimentFlags getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ExperimentFlags();
                }
            }
        }
        return instance;
    }
}
