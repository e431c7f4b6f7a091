package com.facebook.litf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's full-screen custom view in a container: show() puts the view in it and makes
 * it visible, hide() takes it out, hides the container and tells the page through its callback.
 */
public final class WebviewCustomViewHolder {
    public final ViewGroup container;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;

    public WebviewCustomViewHolder(ViewGroup container) {
        this.container = container;
    }

    /** Replaces any view shown now. */
    public void show(View view, WebChromeClient.CustomViewCallback viewCallback) {
        if (customView != null) {
            hide();
        }
        customView = view;
        callback = viewCallback;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (customView == null) {
            return;
        }
        container.removeView(customView);
        container.setVisibility(View.GONE);
        customView = null;
        WebChromeClient.CustomViewCallback viewCallback = callback;
        callback = null;
        if (viewCallback != null) {
            viewCallback.onCustomViewHidden();
        }
    }

    public boolean isShowing() {
        return customView != null;
    }
}
