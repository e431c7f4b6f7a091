// Stands in for the maker's preload integration library: the base receiver that the system's
// post-install broadcast (with the install referrer) is delivered to; subclasses handle it.
package com.facebook.oxygen.preloads.integration.sso;

import android.content.BroadcastReceiver;

/** A receiver for the post-install broadcast; onReceive is the subclass's. */
public abstract class PostInstallSsoReceiver extends BroadcastReceiver {
}
