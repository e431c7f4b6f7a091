/*
 * Adds nothing to BasePhoneIdProvider; all behavior comes from there.
 */
package com.facebook.litf.deviceid;

import core.BasePhoneIdProvider;

public class FbLitePhoneIdProvider extends BasePhoneIdProvider {
}
