package app.core;

/**
 * Keeps every sample.
 */
public class NoOpSampler {
    public boolean shouldSample() {
        return true;
    }
}
