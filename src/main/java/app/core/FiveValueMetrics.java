package app.core;

/**
 * Metrics of five int values; Metrics.subtractInto gives the delta of two readings.
 */
public final class FiveValueMetrics extends Metrics {
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
}
