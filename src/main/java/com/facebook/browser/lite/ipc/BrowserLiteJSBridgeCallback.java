package com.facebook.browser.lite.ipc;

import android.os.IInterface;

/**
 * Callback that carries the answer to a JS bridge call back to the browser across the binder.
 */
public interface BrowserLiteJSBridgeCallback extends IInterface {
}
