package app.core;

/**
 * Describes an HTTP GET before it becomes an HttpRequest: the URL, to which query parameters can
 * be added.
 */
public final class HttpRequestBuilder {
    public String url;

    public HttpRequestBuilder(String url) {
        this.url = url;
    }

    /** Appends name=value (URL-encoded) to the query. */
    public HttpRequestBuilder addParam(String name, String value) {
        String encoded = android.net.Uri.encode(name) + "=" + android.net.Uri.encode(value);
        url = url + (url.indexOf('?') < 0 ? "?" : "&") + encoded;
        return this;
    }
}
