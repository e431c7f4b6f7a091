/*
 * Records the install referrer string delivered in a broadcast's "referrer" extra; a null or empty
 * value is ignored.
 */
package com.facebook.litf.campaign;

import app.core.AppContext;
import app.core.Config2;
import app.core.MainContainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CampaignReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    final String referrer = intent.getStringExtra("referrer");

    if (!TextUtils.isEmpty(referrer)) {
      final MainContainer container = AppContext.instance.container;
      // Before the main container exists, the referrer is parked in Config2 under "referrer_data".
      // Afterwards it reaches the container only while no referrer timestamp is set, so the first
      // referrer kept wins and later broadcasts are dropped.
      if (container == null) {
        Config2.putString("referrer_data", referrer);
      } else {
        final boolean alreadySet = container.getReferrerTimestamp() != 0;
        if (!alreadySet) {
          container.setReferrer(referrer, true);
        }
      }
    }
  }
}
