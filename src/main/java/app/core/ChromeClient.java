package app.core;

import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.litf.WebviewCustomViewHolder;
import com.facebook.litf.components.web.WebProps;

/**
 * The inline web view's chrome client: a page's full-screen custom view goes to the host's
 * holder, and a page's camera or microphone request goes to MediaPermissionHelper when the
 * screen's web config allows permissions (denied otherwise).
 */
public final class ChromeClient extends WebChromeClient {
    public final WebView webView;
    public final CustomViewHolderHost host;
    public final WebProps props;

    public ChromeClient(WebView webView, CustomViewHolderHost host, WebProps props) {
        this.webView = webView;
        this.host = host;
        this.props = props;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        WebConfig config = props.webConfig;
        if (config != null && config.allowPermissions) {
            MediaPermissionHelper.handlePermissionRequest(request);
        } else {
            request.deny();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        WebviewCustomViewHolder holder = host.getWebviewCustomViewHolder();
        if (holder == null) {
            // Nowhere to show it: the page is told the view is gone.
            callback.onCustomViewHidden();
            return;
        }
        holder.show(view, callback);
    }

    @Override
    public void onHideCustomView() {
        WebviewCustomViewHolder holder = host.getWebviewCustomViewHolder();
        if (holder != null) {
            holder.hide();
        }
    }
}
