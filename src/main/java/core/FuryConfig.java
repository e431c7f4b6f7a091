package core;

/**
 * Fury's mode (an ActionType value chosen from gate 785) and its on/off flag (gate 786).
 */
public final class FuryConfig {
    public final Integer mode;
    public final boolean enabled;

    public FuryConfig(Integer mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }
}
