package app.core;

/**
 * The advertising id as last read, and its limit-tracking state (an StatusTokens
 * token: LIMITED, NOT_LIMITED or UNAVAILABLE). The id may be null or empty.
 */
public final class AdvertiserInfo {
    public final String advertiserId;
    public final Integer optOutStatus;

    public AdvertiserInfo(String advertiserId, Integer optOutStatus) {
        this.advertiserId = advertiserId;
        this.optOutStatus = optOutStatus;
    }
}
