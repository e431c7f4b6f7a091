package com.facebook.browser.lite.ipc;

import android.os.IBinder;

/**
 * Calling side of {@link BrowserLiteJSBridgeCallback} for a binder from another process: it keeps the remote binder that
 * calls go through.
 */
public final class BrowserLiteJSBridgeCallback$Stub$Proxy implements BrowserLiteJSBridgeCallback {
    public final IBinder mRemote;

    public BrowserLiteJSBridgeCallback$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
