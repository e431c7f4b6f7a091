package app.core;

/**
 * Not rendered directly; a render call is reported as an error.
 */
public final class WebViewComponent extends WebViewComponentBase {
    public static final WebViewSpec DEFAULT_WEB_SPEC = new WebViewSpec();

    /** The body posted when the url is loaded, or null for a plain load. */
    public byte[] postData;
    public int backgroundColor;
    /** The commands run while the page loads, once it has loaded and when it fails (0 none). */
    public short loadingActionId;
    public short onLoadActionId;
    public short onErrorActionId;
    /** The page's zoom in percent, whether the user may zoom, and whether scripts run. */
    public int zoomLevel = 100;
    public boolean zoomEnabled;
    public boolean javaScriptEnabled;
    /** The web view's cache mode (android.webkit.WebSettings LOAD_* values). */
    public int cacheMode = android.webkit.WebSettings.LOAD_DEFAULT;
    /** The mime type of html when it is shown in place of the url. */
    public String mimeType;

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
        getHost().environment.errorReporter.reportError((short) 533, null, new UnsupportedOperationException());
    }
}
