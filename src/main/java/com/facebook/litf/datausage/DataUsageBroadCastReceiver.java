/*
 * Receives system broadcasts and records a data-usage sample for boot completion or shutdown, each
 * tagged with its own status token; any other action is ignored.
 */
package com.facebook.litf.datausage;

import app.core.StatusTokens;
import app.core.DataUsageManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataUsageBroadCastReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
      DataUsageManager.getInstance().recordSample(context, StatusTokens.BOOT);
    } else {
      if (Intent.ACTION_SHUTDOWN.equals(action)) {
        DataUsageManager.getInstance().recordSample(context, StatusTokens.SHUTDOWN);
      }
    }
  }
}
