package com.facebook.browser.lite.ipc;

import android.os.IInterface;

/**
 * Callback the browser hands over with an autofill opt-out request; the host answers through it across the binder.
 */
public interface AutofillOptOutCallback extends IInterface {
}
