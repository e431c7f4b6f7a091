package app.core;

/**
 * Metrics of four int values; Metrics.subtractInto gives the delta of two readings.
 */
public final class FourValueMetrics extends Metrics {
    public int value1;
    public int value2;
    public int value3;
    public int value4;
}
