package app.core;

/**
 * Shared Integer tokens for statuses and categories that callers compare by reference: event
 * priorities, module install states and categories, and push payload encryption kinds. Each token
 * is a distinct cached Integer, so == and equals agree.
 */
public final class StatusTokens {
    public static final Integer DEFAULT = 0;
    public static final Integer RESET = 1;
    public static final Integer LOGGING = 2;
    public static final Integer INVALID = 3;
    public static final Integer PLAIN = 4;
    public static final Integer ENCRYPTED = 5;
    public static final Integer INSTALLED = 6;
    public static final Integer ENABLED = 7;
    public static final Integer APP = 8;
    public static final Integer SHARED = 9;
    public static final Integer UNKNOWN = 10;
    /** In-app browser statuses, logged per visit. */
    public static final Integer BACK_TO_APP = 11;
    public static final Integer WEBVIEW_START = 12;
    public static final Integer EXTERNAL_CLICK = 13;
    public static final Integer LOAD_END = 14;
    public static final Integer DOM_REQUEST = 15;
    public static final Integer EXIT = 16;
    public static final Integer USER_PAUSED = 17;
    public static final Integer BROWSER_ACTIVE = 18;
    public static final Integer PAGE_FORMATTING = 19;
    public static final Integer NON_JS_SDK_START = 20;
    public static final Integer DOM_REQUEST_IGNORED = 21;
    public static final Integer DOM_REQUEST_ERROR = 22;
    public static final Integer DOM_REQUEST_SUCCESS = 23;
    public static final Integer OPEN_EXTERNAL = 24;
    public static final Integer PREFETCH = 25;
    /**
     * The advertising id's limit-tracking state: the shared ordinal tokens of EnumValues, which
     * the refresh task compares against (first limited, second not limited, third unavailable).
     */
    public static final Integer LIMITED = EnumValues.FIRST;
    public static final Integer NOT_LIMITED = EnumValues.SECOND;
    public static final Integer UNAVAILABLE = EnumValues.THIRD;
    /**
     * Data usage sample moments. A boot restarts the traffic counters, so BOOT is ActionType.NONE,
     * the kind for which DataUsageManager starts a fresh usage id.
     */
    public static final Integer BOOT = ActionType.NONE;
    public static final Integer SHUTDOWN = 30;
    /** Zero-rating IP store kinds. */
    public static final Integer IP_STORE = 31;
    public static final Integer VALID_IP_STORE = 32;
    // Recorder and dialog outcomes. AudioRecorder.finishRecording switches on the value: ACCEPT
    // (reset, nothing recorded) must be 0, COMPLETED and FAILED 2 and 3, DISMISS (recording) 1.
    public static final Integer ACCEPT = 0;
    public static final Integer DISMISS = 1;
    public static final Integer COMPLETED = 2;
    public static final Integer FAILED = 3;
    // Media picker selection state. MediaItemTouchListener switches on the value: 1 (last item was
    // invalid) never tries a selection, 2 (last item valid) always does, 0 (nothing yet) for videos.
    public static final Integer UNSET = 0;
    public static final Integer STANDARD = 1;
    public static final Integer SPECIAL = 2;
    // Fields of the media upload reliability event (LogFieldKeys.keyOf names them).
    public static final Integer EVENT_NAME = 100;
    public static final Integer MEDIA_PRODUCT = 101;
    public static final Integer MEDIA_TYPE = 102;
    public static final Integer IS_BACKGROUND = 103;
    public static final Integer STATUS_CODE = 104;
    public static final Integer UPLOAD_SOURCE = 105;
    public static final Integer ELAPSED = 106;
    // Video events. FbVideoView.logPlaybackState switches on the posted value: 1 paused,
    // 2 complete (COMPLETED), 3 playback_error (ERROR); PLAY (anything else) is playing. ERROR
    // and START also mark a view's stream (StreamingFormats).
    public static final Integer ERROR = 3;
    public static final Integer PLAY = 110;
    public static final Integer START = 111;
    public static final Integer STALL = 112;
    public static final Integer PAUSE = 113;
    public static final Integer RESUME = 114;
    public static final Integer SOUND_ON = 115;
    public static final Integer SOUND_OFF = 116;
    public static final Integer FAILURE_REASON = 107;
    /** Image request state before any outcome; a store that the device does not support. */
    public static final Integer INITIAL = 120;
    public static final Integer UNSUPPORTED = 121;

    private StatusTokens() {
    }
}
