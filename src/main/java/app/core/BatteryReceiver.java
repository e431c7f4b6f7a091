package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the system's battery broadcasts (power connected or disconnected, battery low or
 * okay) and tells every registered listener the battery level in percent and whether it charges,
 * read from the sticky battery status.
 */
public class BatteryReceiver extends BroadcastReceiver {
    public static final List<BatteryListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent status = context.getApplicationContext().registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            status = intent;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        boolean charging = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
                || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            charging = false;
        }
        for (BatteryListener listener : listeners) {
            listener.onBatteryChanged(percent, charging);
        }
    }
}
