package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.litf.components.web.WebProps;

/**
 * The inline web view's client: http and https links load in the view itself, other schemes
 * (tel:, mailto:, market:...) open the app that handles them; onPageFinished runs the given
 * callback, if any.
 */
public final class WebClient extends WebViewClient {
    public final Context context;
    public final WebProps props;
    public final Runnable onPageFinished;

    public WebClient(Context context, WebProps props, Runnable onPageFinished) {
        this.context = context;
        this.props = props;
        this.onPageFinished = onPageFinished;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.warn("WebClient", "No app handles " + scheme);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onPageFinished != null) {
            onPageFinished.run();
        }
    }
}
