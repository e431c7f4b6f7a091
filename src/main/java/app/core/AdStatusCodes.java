package app.core;

/**
 * The wire codes of the advertising limit-tracking state: LIMITED 0, NOT_LIMITED 1, UNAVAILABLE 2
 * (the StatusTokens tokens' ordinals), and -1 for anything else.
 */
public final class AdStatusCodes {
    private AdStatusCodes() {
    }

    public static byte ordinalOf(Integer status) {
        if (status == null) {
            return -1;
        }
        if (status.equals(StatusTokens.LIMITED)) {
            return 0;
        }
        if (status.equals(StatusTokens.NOT_LIMITED)) {
            return 1;
        }
        if (status.equals(StatusTokens.UNAVAILABLE)) {
            return 2;
        }
        return -1;
    }
}
