/*
 * Adds nothing to BaseRequestReceiver; all behavior comes from there.
 */
package com.facebook.litf.deviceid;

import core.BaseRequestReceiver;

public class FbLitePhoneIdRequestReceiver extends BaseRequestReceiver {
}
