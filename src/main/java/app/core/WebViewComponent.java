package app.core;

/**
 * Not rendered directly; a render call is reported as an error.
 */
public final class WebViewComponent extends WebViewComponentBase {
    public static final WebViewSpec DEFAULT_WEB_SPEC = new WebViewSpec();

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
        getHost().environment.errorReporter.reportError((short) 533, null, new UnsupportedOperationException());
    }
}
