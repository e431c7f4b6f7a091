package app.core;

/**
 * An HTTP GET of one URL.
 */
public final class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest(HttpRequestBuilder builder) {
        this(builder.url);
    }
}
