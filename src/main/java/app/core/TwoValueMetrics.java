package app.core;

/**
 * Metrics of two int values; Metrics.subtractInto gives the delta of two readings.
 */
public final class TwoValueMetrics extends Metrics {
    public int value1;
    public int value2;
}
