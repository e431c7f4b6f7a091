package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A manifest component whose enabled state caches whether the app manager manages this app
 * (enabled: managed, disabled: not, default: not asked yet); see ManagedAppCache.
 */
public final class ManagedAppFlag extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is its enabled state alone; a broadcast carries nothing for it to do.
    }
}
