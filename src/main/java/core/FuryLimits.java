package core;

/**
 * The four Fury limits read from gates 801, 802, 803 and 885 (defaults 10, 10, 10 and 60).
 */
public final class FuryLimits {
    public final int first;
    public final int second;
    public final int third;
    public final int periodSeconds;

    public FuryLimits(int first, int second, int third, int periodSeconds) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.periodSeconds = periodSeconds;
    }
}
