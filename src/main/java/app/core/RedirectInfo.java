package app.core;

/**
 * Where a chunked request went when the gateway redirected it to a url: the url's holder, the
 * request made for the url and the loader's settings it runs under.
 */
public final class RedirectInfo {
    public SourceHolder holder;
    public BaseImageRequest request;
    public Object owner;
}
