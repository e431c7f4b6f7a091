package app.core;

/**
 * Shared Integer tokens for statuses and categories that callers compare by reference: event
 * priorities, module install states and categories, and push payload encryption kinds. Each token
 * is a distinct cached Integer, so == and equals agree.
 */
public final class AdvertisingOptOutStatus {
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

    private AdvertisingOptOutStatus() {
    }
}
