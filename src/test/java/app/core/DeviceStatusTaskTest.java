package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The startup "device_status" feature reports this device's settings and network. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTaskTest {
    @Test
    public void deviceStatusCarriesThisDevicesValues() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);
        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 0);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Analytics2.takePending();

        ZeroPluginRegistry.plugins[0].initialize(app);

        Analytics2 status = null;
        for (Analytics2 event : Analytics2.takePending()) {
            if (event.name.equals("device_status")) {
                status = event;
            }
        }
        assertNotNull(status);
        assertEquals(true, status.extras.get("mobile_data_enabled"));
        assertEquals(false, status.extras.get("airplane_mode_on"));
        assertEquals(true, status.extras.get("wifi_enabled"));
        // Robolectric's network has no type name, which the event reports as "none".
        assertEquals("none", status.extras.get("connection"));
        assertEquals(true, status.extras.get("wifi_connected"));
    }
}
