package core;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A sampling gate read from a gate value: 0 or less never passes, 1 always passes, and N passes
 * one time in N.
 */
public final class UptimeGate {
    public static boolean isEnabled(int sampleRate) {
        if (sampleRate <= 0) {
            return false;
        }
        return sampleRate == 1 || ThreadLocalRandom.current().nextInt(sampleRate) == 0;
    }
}
