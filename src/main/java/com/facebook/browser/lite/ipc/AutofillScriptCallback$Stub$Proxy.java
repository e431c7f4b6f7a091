package com.facebook.browser.lite.ipc;

import android.os.IBinder;

/**
 * Calling side of {@link AutofillScriptCallback} for a binder from another process: it keeps the remote binder that
 * calls go through.
 */
public final class AutofillScriptCallback$Stub$Proxy implements AutofillScriptCallback {
    public final IBinder mRemote;

    public AutofillScriptCallback$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
