package core;

/**
 * Holds the FuryLimits in force for this process.
 */
public final class FuryLimitsHolder {
    public static volatile FuryLimits limits;

    private FuryLimitsHolder() {
    }
}
