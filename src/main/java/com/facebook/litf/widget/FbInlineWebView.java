/*
 * Configures an inline web view from `WebProps` and loads either a URL or inline data. `configure`
 * sets modes, user agent, clients and settings before loading, and the overridden `loadUrl` first
 * copies a cookie header into the `CookieManager` when flag 2023 is on. Touch handling decides
 * whether the parent may intercept touches. In watch-and-browse mode that depends on where the
 * view sits on screen; otherwise it follows `scrollable`. The view keeps its own enabled flag, and
 * while disabled it consumes every touch.
 */
package com.facebook.litf.widget;

import app.core.AppRuntime;
import app.core.BaseWebView;
import app.core.ChromeClient;
import app.core.CookieUtils;
import app.core.CustomViewHolderHost;
import app.core.FeatureFlags;
import app.core.WebClient;
import app.core.WebConfig;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.litf.WebviewCustomViewHolder;
import com.facebook.litf.components.web.WebProps;

public class FbInlineWebView extends BaseWebView implements CustomViewHolderHost {
  public WebviewCustomViewHolder customViewHolder;
  public boolean enabled = true;
  public WebConfig webConfig;
  public boolean scrollable = false;
  public boolean pageLoaded = false;
  /**
   * The base user agent is captured at construction, so repeated `configure` calls append the
   * suffix to this string and never to an already suffixed one.
   */
  public String userAgent = getSettings().getUserAgentString();
  public boolean watchAndBrowse = false;

  public FbInlineWebView(Context context) {
    super(context);
  }

  public FbInlineWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FbInlineWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void unloadPage() {
    int flags = FeatureFlags.getFlags(2055);
    // Bit 2 runs the page's onunload and bit 1 blanks the page; flags 3 does both, in that order.
    // Both calls go to the superclass, skipping cookie injection.
    if ((flags & 2) != 0) {
      super.loadUrl("javascript:window.onunload()");
    }
    if ((flags & 1) != 0) {
      super.loadUrl("about:blank");
    }
  }

  public final void configure(WebProps props) {
    this.webConfig = props.webConfig;
    // `scrollable` takes props.domStorageEnabled, and `watchAndBrowse` below takes
    // props.allowRedirects.
    this.scrollable = props.domStorageEnabled;
    setEnabled(true);
    this.watchAndBrowse = props.allowRedirects;
    if (this.watchAndBrowse) {
      // A watch-and-browse view is not focusable until a touch near the top turns on focus in
      // touch mode.
      setFocusable(false);
    }
    this.pageLoaded = false;

    if (FeatureFlags.isEnabled(2056)) {
      getSettings().setUserAgentString(this.userAgent + " " + FbWebView.getUserAgentSuffix(getContext()));
    }

    if (FeatureFlags.isEnabled(2057)) {
      // -1 makes both sides match the parent; the view must already have layout params here.
      getLayoutParams().height = -1;
      getLayoutParams().width = -1;
    }

    setWebViewClient(new WebClient(getContext(), props, null));
    setWebChromeClient(new ChromeClient(this, this, props));
    setScrollBarStyle(0);

    getSettings().setJavaScriptEnabled(true);

    if (FeatureFlags.isEnabled(2147)) {
      getSettings().setDomStorageEnabled(true);
    }

    if (Build.VERSION.SDK_INT >= 17 && FeatureFlags.isEnabled(2061)) {
      getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    // A URL load goes through the overridden `loadUrl`, so cookies are applied; inline data
    // defaults to "text/html", and with neither a URL nor a title nothing is loaded.
    if (props.javaScriptEnabled) {
      loadUrl(props.url);
    } else if (props.title != null) {
      loadData(props.title, props.mimeType == null ? "text/html" : props.mimeType, props.encoding);
    }
  }

  @Override
  public WebviewCustomViewHolder getWebviewCustomViewHolder() {
    return this.customViewHolder;
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public final void loadUrl(String url) {
    String cookieStore = null;
    if (FeatureFlags.isEnabled(2023)) {
      cookieStore = AppRuntime.getInstance().getCookieHeader();
    }
    // From API 22 the `CookieManager` is flushed directly, and earlier versions sync through a
    // `CookieSyncManager` started before the cookies are applied.
    if (cookieStore != null && !TextUtils.isEmpty(cookieStore)) {
      CookieManager cookieManager;
      if (Build.VERSION.SDK_INT >= 22) {
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieUtils.applyCookies(cookieManager, cookieStore);
        cookieManager.flush();
      } else {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
        cookieSyncManager.startSync();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieUtils.applyCookies(cookieManager, cookieStore);
        cookieSyncManager.stopSync();
        cookieSyncManager.sync();
      }
    }
    super.loadUrl(url);
  }

  @Override
  public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    if (this.watchAndBrowse) {
      // At the top edge, clamped vertically, the parent may intercept again so a downward pull
      // reaches it.
      if (clampedY && scrollY == 0) {
        requestDisallowInterceptTouchEvent(false);
      }
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    if (!isEnabled()) {
      // A disabled view consumes the touch without passing it on.
      return true;
    }
    if (this.watchAndBrowse) {
      Rect rect = new Rect();
      getGlobalVisibleRect(rect);
      // With the view's visible top at 40 px it takes focus and keeps the touches, while at 300 px
      // the parent may intercept them.
      if (rect.top < 100) {
        setFocusableInTouchMode(true);
        requestFocus();
        requestDisallowInterceptTouchEvent(true);
      } else {
        requestDisallowInterceptTouchEvent(false);
      }
    } else {
      requestDisallowInterceptTouchEvent(this.scrollable);
    }
    return super.onTouchEvent(ev);
  }

  public void setCustomViewHolder(WebviewCustomViewHolder customViewHolder) {
    this.customViewHolder = customViewHolder;
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setIsWatchAndBrowse(boolean watchAndBrowse) {
    this.watchAndBrowse = watchAndBrowse;
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }
}
