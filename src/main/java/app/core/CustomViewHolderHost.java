package app.core;

import com.facebook.litf.WebviewCustomViewHolder;

/**
 * A web view that can show a page's full-screen custom view (a video, say) through the holder it
 * was given; null when it has none.
 */
public interface CustomViewHolderHost {
    WebviewCustomViewHolder getWebviewCustomViewHolder();
}
