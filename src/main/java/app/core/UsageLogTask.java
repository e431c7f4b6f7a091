/*
 * A named task that, when run, hands its stored EventBuilder to Analytics2.logEvent with the
 * StatusTokens.LOGGING token.
 */
package app.core;

public final class UsageLogTask extends NamedTask {
    public final EventBuilder eventBuilder;

    public UsageLogTask(EventBuilder eventBuilder2) {
        super("EarlySocketUsage", "logMarauderEvent");
        this.eventBuilder = eventBuilder2;
    }

    @Override
    public final void run() {
        Analytics2.logEvent(this.eventBuilder, StatusTokens.LOGGING);
    }
}
