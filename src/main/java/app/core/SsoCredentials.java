package app.core;

/**
 * A single-sign-on login handed over from another app (or a test run): the user id, its access
 * token and where it came from (1 for a test run's token, 2 for the account manager).
 */
public final class SsoCredentials {
    public final String userId;
    public final String accessToken;
    public final byte source;

    public SsoCredentials(String userId, String accessToken, byte source) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.source = source;
    }
}
