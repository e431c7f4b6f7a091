package com.facebook.browser.lite.ipc;

import android.os.IBinder;

/**
 * Calling side of {@link AutofillOptOutCallback} for a binder from another process: it keeps the remote binder that
 * calls go through.
 */
public final class AutofillOptOutCallback$Stub$Proxy implements AutofillOptOutCallback {
    public final IBinder mRemote;

    public AutofillOptOutCallback$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }
}
