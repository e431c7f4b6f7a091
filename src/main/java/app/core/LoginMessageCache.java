package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the precomputed part of the next login message. precompute fills pendingData from device,
 * package and network state ahead of time (the app schedules it at start), so building the
 * message later only adds the live values. All fields are guarded by lock.
 */
public final class LoginMessageCache {
    public final Object lock = new Object();
    public LoginMessageData pendingData;
    public Long precomputeStartMillis;
    public Long precomputeEndMillis;

    /**
     * Fills pendingData when it is empty, or always when force is set. Call with lock held.
     */
    public static void precompute(LoginMessageCache cache, boolean force) {
        if (cache.pendingData != null && !force) {
            return;
        }
        cache.precomputeStartMillis = PerfRecorder.now();
        Context context = AppContextProvider.get();
        LoginMessageData data = new LoginMessageData();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        data.totalMemory = memoryInfo.totalMem;

        int connectionType = ConnectionTypes.getType(context);
        data.networkClass = (byte) connectionType;
        data.networkSubtype = (byte) ConnectionTypes.getSubtype(context);

        data.appVersionCode = ClientVersion.getVersionCode();
        data.appVersion = ClientVersion.getVersionName();
        data.deviceId = Config2.getString("device_id", null);
        data.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        data.userAgent = System.getProperty("http.agent");
        data.osVersion = Build.VERSION.RELEASE;
        data.osApiLevel = (short) Build.VERSION.SDK_INT;
        data.configVersion = Prefs.getInt("config_version", 0);
        data.installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        TimeZone timeZone = TimeZone.getDefault();
        data.timezone = timeZone.getID();
        data.timezoneOffset = timeZone.getOffset(System.currentTimeMillis());

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            data.carrierName = telephony.getSimOperatorName();
            data.simOperator = telephony.getSimOperator();
            data.networkOperator = telephony.getNetworkOperator();
            data.networkOperatorName = telephony.getNetworkOperatorName();
        }

        Configuration configuration = context.getResources().getConfiguration();
        data.screenWidthDp = (short) configuration.screenWidthDp;
        data.screenHeightDp = (short) configuration.screenHeightDp;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (data.screenWidthDp == 0 && metrics.density > 0) {
            data.screenWidthDp = (short) (metrics.widthPixels / metrics.density);
            data.screenHeightDp = (short) (metrics.heightPixels / metrics.density);
        }

        data.buildId = Build.ID;
        data.locale = Locale.getDefault().toString();
        data.retryCount = Prefs.getInt("login_retry_count", 0);

        cache.pendingData = data;
        cache.precomputeEndMillis = PerfRecorder.now();
    }
}
