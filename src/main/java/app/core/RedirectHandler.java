package app.core;

/** Takes over the images the gateway redirects to a url: they are loaded by loader. */
public final class RedirectHandler {
    public final UrlImageLoader loader;

    public RedirectHandler(UrlImageLoader loader) {
        this.loader = loader;
    }
}
