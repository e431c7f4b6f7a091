package app.core;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/**
 * Device facts used by data usage reporting: whether the kernel counts traffic per app, and the
 * device's supported ABIs, most preferred first.
 */
public final class DataUsageFeature {

    /** True when traffic counters are available for this app's uid. */
    public static boolean isEnabled() {
        return TrafficStats.getUidRxBytes(Process.myUid()) != TrafficStats.UNSUPPORTED;
    }

    public static List<String> getKeys() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    /** Whether an installed activity takes the intent (so starting it will not fail). */
    public static boolean canHandle(android.content.Context context, android.content.Intent intent) {
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
