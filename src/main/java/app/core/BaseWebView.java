package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView base: file and content access off, so pages reach only the network.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        restrictAccess();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restrictAccess();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        restrictAccess();
    }

    private void restrictAccess() {
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
    }
}
