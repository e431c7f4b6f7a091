/*
 * Logs an "ads_tracking_status" analytics event from the manager's current advertising-id status,
 * then releases the owner's refreshing flag. The event is built and logged only when the status
 * reports enabled or the task was created with forceRefresh set.
 */
package app.core;

public final class AdvertisingIdRefreshTask extends NamedTask {
    public final AdvertisingIdManager owner;
    public final boolean forceRefresh;

    public AdvertisingIdRefreshTask(AdvertisingIdManager owner, boolean forceRefresh) {
        super("AdvertisingIdRefresher", "refresh");
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        try {
            AdvertisingIdStatus status = AdvertisingIdManager.getStatus();
            // A forced refresh with a null status still logs the event, just with no fields added
            // to it.
            if ((status != null && status.enabled) || this.forceRefresh) {
                Analytics2 builder = new EventBuilder("ads_tracking_status");
                if (status != null) {
                    AdvertiserInfo advertiserInfo = status.info;
                    builder.addString("advertiser_id", advertiserInfo.advertiserId);
                    Integer optOutStatus = advertiserInfo.optOutStatus;
                    // Unknown statuses leave "tracking_enabled" unset
                    if (optOutStatus == EnumValues.SECOND) {
                        builder.addBoolean("tracking_enabled", true);
                    } else if (optOutStatus == EnumValues.FIRST) {
                        builder.addBoolean("tracking_enabled", false);
                    }
                    String previousId = status.previousId;
                    // The previous id is added only when it differs from the current one, so an
                    // unchanged id produces one field fewer.
                    if (!previousId.equals(advertiserInfo.advertiserId)) {
                        builder.addString("previous_advertiser_id", previousId);
                    }
                }
                Analytics3.instance.log(builder, EnumValues.SECOND);
            }
        } finally {
            // Inside finally so the flag is cleared even when reading the status or logging
            // throws.
            this.owner.refreshing.set(false);
        }
    }
}
