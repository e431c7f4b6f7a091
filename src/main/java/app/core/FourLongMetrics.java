package app.core;

/**
 * Metrics of four long values (times or byte totals that outgrow an int); Metrics.subtractInto
 * gives the delta of two readings.
 */
public final class FourLongMetrics extends Metrics {
    public long value1;
    public long value2;
    public long value3;
    public long value4;
}
