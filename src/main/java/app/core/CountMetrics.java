package app.core;

/**
 * Four counters; Metrics.subtractInto gives the counts between two readings.
 */
public final class CountMetrics extends Metrics {
    public int value1;
    public int value2;
    public int value3;
    public int value4;

    /** Takes the other's counts. */
    public final CountMetrics copyFrom(CountMetrics other) {
        this.value1 = other.value1;
        this.value2 = other.value2;
        this.value3 = other.value3;
        this.value4 = other.value4;
        return this;
    }
}
