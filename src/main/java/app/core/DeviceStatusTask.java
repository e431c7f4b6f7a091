/*
 * Builds a one-off device_status analytics event from device and app state: mobile data and
 * airplane settings, Wi-Fi and the active connection, process memory, and foreground flags. The
 * interface methods supply its name, a 60-second delay and analytics priority, while initialize
 * does the work.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public final class DeviceStatusTask implements ZeroFeature {
    @Override
    public String getName() {
        return "com.facebook.litf.analytics.CHECK_DEVICE_STATUS";
    }

    @Override
    public long getDelayMillis() {
        return TimeUnit.SECONDS.toMillis(60L);
    }

    @Override
    public Integer getPriority() {
        return ActionType.ANALYTICS;
    }

    @Override
    public void initialize(Context context) {
        EventBuilder event = new EventBuilder("device_status");
        try {
            ContentResolver resolver = context.getContentResolver();
            boolean mobileData;
            boolean airplane;
            // API 17 moved these settings to Settings.Global; older releases read mobile_data from
            // Secure and airplane mode from System.
            if (Build.VERSION.SDK_INT >= 17) {
                mobileData = Settings.Global.getInt(resolver, "mobile_data") != 0;
                airplane = Settings.Global.getInt(resolver, "airplane_mode_on") != 0;
            } else {
                mobileData = Settings.Secure.getInt(resolver, "mobile_data") != 0;
                airplane = Settings.System.getInt(resolver, "airplane_mode_on") != 0;
            }
            event.putBoolean("mobile_data_enabled", mobileData);
            event.putBoolean("airplane_mode_on", airplane);
        } catch (Settings.SettingNotFoundException ignored) {
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        event.putBoolean("wifi_enabled", wifiManager.isWifiEnabled());
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            String typeName = activeNetwork.getTypeName();
            event.putString("connection", TextUtils.isEmpty(typeName) ? "none" : typeName);
            String subtypeName = activeNetwork.getSubtypeName();
            // A Wi-Fi connection (type 1) with no subtype is labelled HOTSPOT when the hotspot
            // check reports it enabled.
            if (TextUtils.isEmpty(subtypeName) && activeNetwork.getType() == 1 && ActiveNetworkChecker.isHotspotEnabled(connectivityManager)) {
                subtypeName = "HOTSPOT";
            }
            if (!TextUtils.isEmpty(subtypeName)) {
                event.putString("connection_subtype", subtypeName);
            }
            event.putBoolean("wifi_connected", activeNetwork.getType() == 1 && activeNetwork.isConnected());
        }
        android.os.Debug.MemoryInfo memoryInfo = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memoryInfo);
        // PSS values are in kilobytes, and shifting left by 10 gives bytes; for example, 2048
        // becomes 2,097,152.
        event.putLong("total_pss", (memoryInfo.dalvikPss + memoryInfo.nativePss + memoryInfo.otherPss) << 10);
        event.putLong("dalvik_pss", memoryInfo.dalvikPss << 10);
        event.putLong("native_pss", memoryInfo.nativePss << 10);
        event.putBoolean("foreground", AppForegroundState.inForeground.get());
        event.putBoolean("ever_foregrounded", AppForegroundState.everForeground);
        Analytics3.instance.log(event, ActionType.ANALYTICS);
    }
}
