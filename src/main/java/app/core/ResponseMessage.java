/*
 * Immutable pair of a request code and its raw response body.
 */
package app.core;

public final class ResponseMessage {
    public final int code;
    public final String body;

    public ResponseMessage(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
