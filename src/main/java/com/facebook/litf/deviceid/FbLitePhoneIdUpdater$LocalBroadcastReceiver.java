/*
 * On any broadcast, fetches the updater for the context and runs update on it; the intent is not
 * read.
 */
package com.facebook.litf.deviceid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FbLitePhoneIdUpdater$LocalBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    FbLitePhoneIdUpdater.update(FbLitePhoneIdUpdater.getUpdater(context));
  }
}
