package app.core;

/**
 * A data source's reporter: its attempts and request timings go to an AttemptTracker.
 */
public final class DataSourceEventReporter extends ReportingBase {
    public final AttemptTracker tracker;

    public DataSourceEventReporter(AttemptTracker tracker) {
        this.tracker = tracker;
    }
}
