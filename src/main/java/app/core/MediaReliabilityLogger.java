/*
 * Builds analytics events for media upload reliability and measures the time between a recorded
 * start and a later event. buildUploadEvent starts from the fields that buildBaseEvent sets and
 * adds a status-code product name and, when known, the upload source. recordElapsed consumes a
 * start time stored in startTimes under a string key and adds the difference from the app clock.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaReliabilityLogger {
    /**
     * Start timestamps keyed by string, in a concurrent map so that threads can store and consume
     * them without extra locking. An entry is removed when it is read, so each start feeds at most
     * one elapsed value.
     */
    public Map startTimes = new ConcurrentHashMap();

    public static Analytics2 buildUploadEvent(Integer num, String str, Integer num2, Integer num3, UploadSource uploadSource) {
        Analytics2 buildBaseEvent = buildBaseEvent(num, str, num2, true);
        buildBaseEvent.addString(LogFieldKeys.keyOf(StatusTokens.STATUS_CODE), ProductLogNames.productNameOf(num3));
        // A null or UNKNOWN source leaves the upload-source field out.
        if (uploadSource != null && uploadSource != UploadSource.UNKNOWN) {
            buildBaseEvent.addString(LogFieldKeys.keyOf(StatusTokens.UPLOAD_SOURCE), uploadSource.toString());
        }
        return buildBaseEvent;
    }

    public static Analytics2 buildBaseEvent(Integer num, String str, Integer num2, boolean z) {
        Analytics2 eventBuilder = new EventBuilder("fblite_media_upload_reliability");
        String eventNameKey = LogFieldKeys.keyOf(StatusTokens.EVENT_NAME);
        String eventName;
        // Event codes 1 to 18 map to fixed names, and any other code, including 0, is logged as
        // client_upload_start. num is unboxed by the switch, so a null code throws
        // NullPointerException.
        switch (num) {
            case 1:
                eventName = "client_upload_cancel";
                break;
            case 2:
                eventName = "client_upload_success";
                break;
            case 3:
                eventName = "access_token_issue";
                break;
            case 4:
                eventName = "client_upload_start_upload_service";
                break;
            case 5:
                eventName = "client_upload_success_upload_service";
                break;
            case 6:
                eventName = "client_upload_fail_upload_service";
                break;
            case 7:
                eventName = "client_upload_cancel_upload_service";
                break;
            case 8:
                eventName = "unity_flow_start";
                break;
            case 9:
                eventName = "unity_flow_end";
                break;
            case 10:
                eventName = "unity_flow_failed";
                break;
            case 11:
                eventName = "unity_flow_canceled";
                break;
            case 12:
                eventName = "unity_upload_start";
                break;
            case 13:
                eventName = "unity_upload_end";
                break;
            case 14:
                eventName = "unity_upload_cancel";
                break;
            case 15:
                eventName = "unity_fb_upload_start";
                break;
            case 16:
                eventName = "unity_fb_upload_end";
                break;
            case 17:
                eventName = "unity_fb_upload_failed";
                break;
            case 18:
                eventName = "unity_fb_upload_cancel";
                break;
            default:
                eventName = "client_upload_start";
                break;
        }
        eventBuilder.addString(eventNameKey, eventName);
        eventBuilder.addString(LogFieldKeys.keyOf(StatusTokens.MEDIA_PRODUCT), str);
        String mediaTypeKey = LogFieldKeys.keyOf(StatusTokens.MEDIA_TYPE);
        String mediaType;
        // Media type 1 is video, 2 is audio, and every other value, including 0, is photo. A null
        // value throws on unboxing.
        switch (num2) {
            case 1:
                mediaType = "video";
                break;
            case 2:
                mediaType = "audio";
                break;
            default:
                mediaType = "photo";
                break;
        }
        eventBuilder.addString(mediaTypeKey, mediaType);
        // buildUploadEvent always passes true here.
        eventBuilder.addBoolean(LogFieldKeys.keyOf(StatusTokens.IS_BACKGROUND), z);
        return eventBuilder;
    }

    public static void recordElapsed(MediaReliabilityLogger mRlogger, String str, Analytics2 logEvent) {
        Long lValue = (Long) mRlogger.startTimes.remove(str);
        // With no recorded start, the event gets no elapsed field.
        if (lValue == null) {
            return;
        }
        // Example: a start of 1000 and a clock reading of 1750 give an elapsed value of 750, in
        // the clock's units.
        logEvent.addLong(LogFieldKeys.keyOf(StatusTokens.ELAPSED), AppContext.getClock().now() - lValue.longValue());
    }
}
