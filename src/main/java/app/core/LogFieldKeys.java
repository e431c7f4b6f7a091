package app.core;

/**
 * Names of the fields of the media upload reliability event, by their StatusTokens
 * token.
 */
public final class LogFieldKeys {
    private LogFieldKeys() {
    }

    public static String keyOf(Integer field) {
        if (field == StatusTokens.EVENT_NAME) {
            return "event_name";
        }
        if (field == StatusTokens.MEDIA_PRODUCT) {
            return "media_product";
        }
        if (field == StatusTokens.MEDIA_TYPE) {
            return "media_type";
        }
        if (field == StatusTokens.IS_BACKGROUND) {
            return "is_background";
        }
        if (field == StatusTokens.STATUS_CODE) {
            return "status_code";
        }
        if (field == StatusTokens.UPLOAD_SOURCE) {
            return "upload_source";
        }
        if (field == StatusTokens.ELAPSED) {
            return "elapsed";
        }
        if (field == StatusTokens.FAILURE_REASON) {
            return "failure_reason";
        }
        throw new IllegalArgumentException("Unknown log field " + field);
    }
}
