package app.core;

/**
 * Sample rates are "one in N": any N of 1 or more is valid, and Integer.MAX_VALUE drops the
 * marker.
 */
public final class SampleRates {
    private SampleRates() {
    }

    public static boolean isValid(int rate) {
        return rate >= 1;
    }
}
