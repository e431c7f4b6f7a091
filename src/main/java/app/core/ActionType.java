package app.core;

/**
 * Shared Integer tokens that callers pass around and compare by reference: permission results,
 * sample triggers, trim strengths, tri-state flags and start states. Each token is a distinct
 * cached Integer, so == and equals agree.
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
    public static final Integer APPEND = 12;
    public static final Integer OVERWRITE = 13;
    public static final Integer FULL = 14;
    public static final Integer DENIED = 15;

    private ActionType() {
    }
}
