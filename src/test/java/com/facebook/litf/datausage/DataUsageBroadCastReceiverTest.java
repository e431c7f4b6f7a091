package com.facebook.litf.datausage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import app.core.ExperimentGate;
import app.core.PrefStore;
import app.core.UsageSample;
import app.core.UsageSampleStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Boot and shutdown broadcasts sample this app's traffic from a qtaguid table the test writes
 * (the pre-26 path); the stored samples and the mobile history hold the deltas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataUsageBroadCastReceiverTest.Counters.class)
public class DataUsageBroadCastReceiverTest {
    /** Per-uid traffic counters are supported, as on a device with the qtaguid module. */
    @Implements(TrafficStats.class)
    public static class Counters extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 1L;
        }
    }

    private static final String HEADER =
            "idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes tx_packets\n";

    private static String table(int uid, long wifiBg, long wifiFg, long rmnetBg, long dataBg, long rmnetFg) {
        return HEADER
                + "2 wlan0 0x0 " + uid + " 0 " + wifiBg + " 1 100 1\n"
                + "3 wlan0 0x0 " + uid + " 1 " + wifiFg + " 1 100 1\n"
                + "4 rmnet0 0x0 " + uid + " 0 " + rmnetBg + " 1 0 1\n"
                + "5 rmnet_data0 0x0 " + uid + " 0 " + dataBg + " 1 0 1\n"
                + "6 rmnet0 0x0 " + uid + " 1 " + rmnetFg + " 1 0 1\n"
                + "7 rmnet0 0x0 " + (uid + 1) + " 1 99999 1 99999 1\n"
                + "8 rmnet0 0x0 not-a-uid 1 55555 1 55555 1\n"
                + "9 eth0 0x0 " + uid + " 1 77777 1 0 1";
    }

    @Test
    public void bootAndShutdownStoreTheDeltasOfTheTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File stats = new File(app.getCacheDir(), "qtaguid_stats");
        QtaguidReader.STATS_FILE = stats;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        ExperimentGate.INSTANCE.set(1712, "1");
        ExperimentGate.INSTANCE.set(1713, "1");
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        int uid = android.os.Process.myUid();

        Files.writeString(stats.toPath(), table(uid, 1000, 2000, 300, 200, 400));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Files.writeString(stats.toPath(), table(uid, 1010, 2250, 340, 220, 440));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Mobile history: the boot sample in full (a boot starts a new usage id), then the delta;
        // both mobile interfaces add up, other uids, other interfaces and the bad line do not.
        List<UsageSample> history = UsageSampleStore.load();
        assertEquals(2, history.size());
        assertEquals(400L, history.get(0).mobileForegroundBytes);
        assertEquals(500L, history.get(0).mobileBackgroundBytes);
        assertEquals(40L, history.get(1).mobileForegroundBytes);
        assertEquals(60L, history.get(1).mobileBackgroundBytes);
        // The per-user total merges the two samples of one user within six hours.
        UsageSample total = UsageSample.fromBytes(
                Base64.decode(PrefStore.getString("app_data_usage_per_user", null), 3));
        assertEquals(2350L, total.wifiForegroundBytes);
        assertEquals(1110L, total.wifiBackgroundBytes);
        assertEquals(440L, total.mobileForegroundBytes);
        assertEquals(560L, total.mobileBackgroundBytes);
        assertEquals(42L, total.userId);
    }
}
