package app.core;

/**
 * Hands the upload service's requests the access token they authorize with.
 */
public final class AccessTokenProvider {
    public final String token;

    public AccessTokenProvider(String token) {
        this.token = token;
    }

    /** The value of the Authorization header of an upload request. */
    public final String authorizationHeader() {
        return "OAuth " + this.token;
    }
}
