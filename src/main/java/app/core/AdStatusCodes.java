package app.core;

/**
 * The wire codes of the advertising limit-tracking state: LIMITED 0, NOT_LIMITED 1, UNAVAILABLE 2
 * (the AdvertisingOptOutStatus tokens' ordinals), and -1 for anything else.
 */
public final class AdStatusCodes {
    private AdStatusCodes() {
    }

    public static byte ordinalOf(Integer status) {
        if (status == null) {
            return -1;
        }
        if (status.equals(AdvertisingOptOutStatus.LIMITED)) {
            return 0;
        }
        if (status.equals(AdvertisingOptOutStatus.NOT_LIMITED)) {
            return 1;
        }
        if (status.equals(AdvertisingOptOutStatus.UNAVAILABLE)) {
            return 2;
        }
        return -1;
    }
}
