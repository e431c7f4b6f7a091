package app.core;

/**
 * Names of the fields of the media upload reliability event, by their AdvertisingOptOutStatus
 * token.
 */
public final class LogFieldKeys {
    private LogFieldKeys() {
    }

    public static String keyOf(Integer field) {
        if (field == AdvertisingOptOutStatus.EVENT_NAME) {
            return "event_name";
        }
        if (field == AdvertisingOptOutStatus.MEDIA_PRODUCT) {
            return "media_product";
        }
        if (field == AdvertisingOptOutStatus.MEDIA_TYPE) {
            return "media_type";
        }
        if (field == AdvertisingOptOutStatus.IS_BACKGROUND) {
            return "is_background";
        }
        if (field == AdvertisingOptOutStatus.STATUS_CODE) {
            return "status_code";
        }
        if (field == AdvertisingOptOutStatus.UPLOAD_SOURCE) {
            return "upload_source";
        }
        if (field == AdvertisingOptOutStatus.ELAPSED) {
            return "elapsed";
        }
        if (field == AdvertisingOptOutStatus.FAILURE_REASON) {
            return "failure_reason";
        }
        throw new IllegalArgumentException("Unknown log field " + field);
    }
}
