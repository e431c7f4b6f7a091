package app.core;

public final class ConfigHolder {
    /**
     * Gate 1471 is read once at class load. Later changes are not seen.
     */
    public static final IntConfig CONFIG = new IntConfig(ExperimentGate.getInt(1471));
    /** Client info that AppStartupController writes gates 595 and 596 into; null until set. */
    public ClientInfo clientInfo;
}
