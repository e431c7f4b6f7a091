package app.core;

/**
 * Shared Integer tokens that callers pass around and compare by reference: permission results,
 * sample triggers, trim strengths, tri-state flags and start states. Each token is a cached
 * Integer, so == and equals agree; the tokens of one set are distinct.
 */
public final class ActionType {
    public static final Integer UNSET = 0;
    public static final Integer DEFAULT = 1;
    public static final Integer INITIAL = 2;
    public static final Integer NONE = 3;
    public static final Integer ON = 4;
    public static final Integer OFF = 5;
    public static final Integer APP_INIT = 6;
    public static final Integer USER_LOGIN = 7;
    public static final Integer USER_LOGOUT = 8;
    public static final Integer GRANTED = 9;
    public static final Integer ANALYTICS = 10;
    public static final Integer PERIODIC = 11;
    /**
     * The trim strengths (MemoryTrimHelper: APPEND, OVERWRITE, DEFAULT, FULL) are 0 to 3, the
     * levels ScreenImageCache.onTrim trims for; APPEND and OVERWRITE are also the file open modes.
     */
    public static final Integer APPEND = 0;
    public static final Integer OVERWRITE = 2;
    public static final Integer FULL = 3;
    public static final Integer DENIED = 15;
    /** Why an edit field's style is reapplied: an update of a mounted field. */
    public static final Integer EDIT_TEXT_UPDATE = 16;
    /** Storage report levels: the fixed summary and the dynamic full tree. */
    public static final Integer FIXED = 0;
    public static final Integer DYNAMIC = 1;

    /** Small counters: the media picker's capture kind (ZERO photo, ONE video), its empty
     *  selection state (ZERO) and its tracker event for an extra tile (FOUR). */
    public static final Integer ZERO = 0;
    public static final Integer ONE = 1;
    public static final Integer FOUR = 4;
    /** Media upload outcomes as the reliability log codes them: cancel 1, success 2. */
    public static final Integer CANCELLED = 1;
    public static final Integer SUCCESS = 2;
    /** Layout modes of the full-screen video, as FBFullScreenVideoView.setLayoutMode switches on them. */
    public static final Integer PORTRAIT = 0;
    public static final Integer LANDSCAPE = 1;
    public static final Integer FULL_SCREEN = 2;
    /** Upload-service outcomes as the reliability log codes them: start 4, success 5, failure 6,
     *  cancel 7 (MediaReliabilityLogger.buildBaseEvent). */
    public static final Integer UPLOAD_STARTED = 4;
    public static final Integer UPLOAD_SUCCEEDED = 5;
    public static final Integer UPLOAD_FAILED = 6;
    public static final Integer UPLOAD_CANCELED = 7;

    /** The first count report levels, in order (FIXED, then DYNAMIC). */
    public static Integer[] values(int count) {
        Integer[] levels = new Integer[count];
        for (int i = 0; i < count; i++) {
            levels[i] = i;
        }
        return levels;
    }

    /** Push connection preference files: the saved host overrides and the host configuration. */
    public static final Integer HOST_OVERRIDES = 40;
    public static final Integer HOST_CONFIG = 41;
    /** Use-case statuses recorded in ConfigStore. */
    public static final Integer STARTED = 42;
    public static final Integer SUCCEEDED = 43;
    public static final Integer FAILED = 44;
    /** Push (MQTT) connection tokens: TWELVE is the connected state acknowledgements need;
     * TWENTY_THREE names the acknowledgement as the operation that failed. */
    public static final Integer TWELVE = 12;
    public static final Integer TWENTY_THREE = 23;

    /** The kind of user action a key press is traced as. */
    public static final Integer KEY_PRESS = 45;
    /** The upload kind of a file picked to send as it is (not as a photo or video). */
    public static final Integer FILE_UPLOAD = 46;

    /** The kind of the zero-balance fallback events. */
    public static final Integer ZERO_FALLBACK = 45;

    /** The purpose of a permission check made for the app's primary use of it (a call). */
    public static final Integer PRIMARY = 47;

    /** Horizontal text alignments (see TextAlignment): start, end and centre. */
    public static final Integer ALIGN_NORMAL = 48;
    public static final Integer ALIGN_OPPOSITE = 49;
    public static final Integer ALIGN_CENTER = 50;

    /** The first three ordinal tokens (0, 1, 2) as values(3) gives them: a screen's default
     *  priority and an interaction's source are FIRST; media kinds and types pick among the three. */
    public static final Integer FIRST = 0;
    public static final Integer SECOND = 1;
    public static final Integer THIRD = 2;

    /** The kind of the cache sync event (cached against computed CRC, font cache state). */
    public static final Integer CACHE_SYNC = 51;

    private ActionType() {
    }
}
