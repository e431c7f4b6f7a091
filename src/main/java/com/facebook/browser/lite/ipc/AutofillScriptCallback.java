package com.facebook.browser.lite.ipc;

import android.os.IInterface;

/**
 * Callback the browser registers to receive autofill scripts from the host across the binder.
 */
public interface AutofillScriptCallback extends IInterface {
}
