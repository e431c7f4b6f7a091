/*
 * Holds the application context obtained from the given context, not the context passed in.
 */
package com.facebook.litf.deviceid;

import android.content.Context;

public final class FbLitePhoneIdUpdatedCallback {

  public final Context appContext;

  public FbLitePhoneIdUpdatedCallback(Context context) {
    super();
    this.appContext = context.getApplicationContext();
  }
}
