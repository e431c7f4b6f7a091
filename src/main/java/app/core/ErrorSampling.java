package app.core;

import java.util.Random;

/**
 * Sampling for reports that could repeat often: one report in sampleRate is let through
 * (sampleRate 1 lets every report through).
 */
public final class ErrorSampling {
    public static volatile int sampleRate = 1;
    private static final Random random = new Random();

    private ErrorSampling() {
    }

    /** Whether a report about value should be sent now. */
    public static boolean shouldReport(int value) {
        int rate = sampleRate;
        return rate <= 1 || random.nextInt(rate) == 0;
    }
}
