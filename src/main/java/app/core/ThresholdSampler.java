package app.core;

import java.util.Random;

/**
 * Keeps one sample in threshold, at random.
 */
public final class ThresholdSampler extends NoOpSampler {
    public final int threshold;
    private final Random random = new Random();

    public ThresholdSampler(int threshold) {
        if (threshold <= 0) {
            throw new IllegalArgumentException("threshold must be positive: " + threshold);
        }
        this.threshold = threshold;
    }

    @Override
    public boolean shouldSample() {
        return random.nextInt(threshold) == 0;
    }
}
