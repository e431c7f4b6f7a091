/*
 * Bound service whose binder is a fresh BrowserLiteCallbackImpl for each bind.
 */
package com.facebook.litf.browser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BrowserLiteCallbackService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return new BrowserLiteCallbackService$BrowserLiteCallbackImpl(this);
    }
}
