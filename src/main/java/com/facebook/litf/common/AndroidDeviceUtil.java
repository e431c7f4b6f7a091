/*
 * Answers device and environment questions: battery, locale, density, clocks, memory, network
 * state and device class. Each method reads fresh from Build, the runtime or the application
 * context supplied by AppContextProvider, and none of the shown methods stores a result between
 * calls. Most network checks ask NetworkPermissionChecker first and answer false or -1 without the
 * permission. A few methods build on others: isUnmetered calls isNetworkConnected, and
 * isDeviceEligible combines isLowRamDevice and isRestrictedDevice.
 */
package com.facebook.litf.common;

import app.core.ActiveNetworkChecker;
import app.core.AppContextProvider;
import app.core.AppForegroundState;
import app.core.ConnectivityManagerHelper;
import app.core.DataUsageFeature;
import app.core.ExperimentGate;
import app.core.FrescoSupportChecker;
import app.core.NetworkPermissionChecker;
import app.core.NetworkStateWrapper;
import app.core.PlayStoreChecker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class AndroidDeviceUtil {

  /**
   * Matches a run of digits ending in L and captures the digits, so "12345L" gives group 1
   * "12345".
   */
  public static final Pattern BUILD_TIME_PATTERN = Pattern.compile("^([0-9]+)L$");
  public static Long sBuildTime = null;

  public static final float getBatteryLevel() {
    // registerReceiver with a null receiver returns the last sticky battery broadcast without
    // registering anything, so there is no listener to remove afterwards.
    final Intent batteryStatus =
        AppContextProvider.getContext().registerReceiver(
            null,
            new IntentFilter("android.intent.action.BATTERY_CHANGED")
        );

    if (batteryStatus != null) {
      final int level = batteryStatus.getIntExtra("level", -1);
      final int scale = batteryStatus.getIntExtra("scale", -1);
      // The level is scaled to a percentage, so level 3 with scale 4 gives 75.0. A missing extra
      // (-1) or a zero scale returns -1 instead of dividing.
      if (level != -1 && scale != -1 && scale != 0) {
        return (float) level / scale * 100;
      }
    }

    return -1f;
  }

  public static final String getLocale() {
    final Resources r = AppContextProvider.getContext().getResources();
    // Each link of the chain is checked for null, and any gap yields "" rather than a locale
    // string such as "en_US".
    if (r != null && r.getConfiguration() != null && r.getConfiguration().locale != null) {
      return r.getConfiguration().locale.toString();
    }

    return "";
  }

  public final String getLocaleOverride() {
    // An experiment-supplied value takes precedence; null falls back to the device locale from
    // getLocale.
    final String localeOverride = ExperimentGate.INSTANCE.getString(1815);

    return localeOverride != null ? localeOverride : getLocale();
  }

  public static final float getDensity() {
    return AppContextProvider.getContext().getResources().getDisplayMetrics().density;
  }

  public static final int getSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  public static final int dpToPx(final float dp) {
    final float f = 0.5F;
    final int px;
    // Rounds half away from zero by adding 0.5 to the magnitude and restoring the sign. With
    // density 2.0, 1.3 dp gives (int) 3.1 = 3, and -1.3 dp gives -3. It uses the system display
    // metrics, not the app context's.
    if (dp > 0.0F) {
      px = (int) (dp * Resources.getSystem().getDisplayMetrics().density + f);
    } else {
      px = (int) (-(-dp * Resources.getSystem().getDisplayMetrics().density + f));
    }

    return px;
  }

  public static final long getElapsedRealtimeNanos() {
    // Below API 17 only the millisecond clock is available, so its value is converted and moves in
    // steps of 1,000,000 ns.
    return Build.VERSION.SDK_INT < 17
        ? TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime())
        : SystemClock.elapsedRealtimeNanos();
  }

  public static final long getMemoryClassBytes() {
    final Object mgr = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    // The memory class is in megabytes, and two 10-bit shifts multiply it by 1024 twice, so 256
    // becomes 268,435,456 bytes. The long cast happens before the shifts, so they cannot overflow
    // int.
    return (long) ((ActivityManager) mgr).getMemoryClass() << 10 << 10;
  }

  public static final long getUptimeNanos() {
    return TimeUnit.MILLISECONDS.toNanos(SystemClock.uptimeMillis());
  }

  public static final String getDataUsageSummary() {
    // Joins at most the first two keys with "|", so ["a", "b", "c"] gives "a|b"; a null or empty
    // list gives "".
    final List<String> parts = DataUsageFeature.getKeys();
    if (parts == null || parts.size() <= 0) {
      return "";
    }

    final String result = parts.get(0);
    return parts.size() > 1 ? result + "|" + parts.get(1) : result;
  }

  public static final String getUserAgent() {
    final String userAgent = System.getProperty("http.agent");

    final StringBuilder builder = new StringBuilder();
    if (FrescoSupportChecker.isSupported()) {
      builder.append("SupportsFresco=1 ");
    }

    if (PlayStoreChecker.isInstalledFromPlayStore()) {
      builder.append("modular=2 ");
    } else {
      builder.append("modular=3 ");
    }

    if (userAgent != null) {
      builder.append(userAgent);
    }

    // The flags are placed before the system http.agent value, so cutting the string to 512
    // characters shortens the system agent part first.
    if (builder.length() > 512) {
      return builder.substring(0, 512);
    }

    return builder.toString();
  }

  public static final boolean isCharging() {
    final Intent batteryStatus = AppContextProvider.getContext().registerReceiver(
        null,
        new IntentFilter("android.intent.action.BATTERY_CHANGED")
    );

    // True only for status extras 2 and 5; a missing extra reads as -1 and counts as not charging.
    return batteryStatus != null
        && (batteryStatus.getIntExtra("status", -1) == 2
        || batteryStatus.getIntExtra("status", -1) == 5);
  }

  public static final boolean isAppInForeground() {
    final Context context = AppContextProvider.getContext();

    // With gate 315 on, the flag held in AppForegroundState answers directly and the task list is
    // never queried.
    if (ExperimentGate.isEnabled(315)) {
      return AppForegroundState.inForeground.get();
    }

    // Fallback: compare the top running task's package with our own
    final Object mgr = context.getSystemService("activity");
    final List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) mgr).getRunningTasks(1);

    // Only the single top task is requested; an empty list counts as background, and package names
    // are compared case-insensitively.
    return !list.isEmpty()
        && list.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
  }

  public static final boolean isNetworkConnected() {
    final NetworkStateWrapper activeNetwork =
        ConnectivityManagerHelper.getActiveNetworkState(AppContextProvider.getContext());

    // Unlike the checks below, this one does not consult NetworkPermissionChecker first.
    return activeNetwork != null && activeNetwork.networkInfo.isConnected();
  }

  public static final boolean isActiveNetworkOnline() {
    // Without the network permission this answers false before ConnectivityManager is queried at
    // all.
    if (!NetworkPermissionChecker.hasNetworkPermission(AppContextProvider.getContext())) {
      return false;
    }

    final Object mgr = AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    return ActiveNetworkChecker.isActiveNetworkOnline((ConnectivityManager) mgr);
  }

  public static final boolean isWifiConnectedOrConnecting() {
    final Context context = AppContextProvider.getContext();

    if (!NetworkPermissionChecker.hasNetworkPermission(context)) {
      return false;
    }

    final NetworkStateWrapper wifiNetwork =
        ConnectivityManagerHelper.getNetworkState(ConnectivityManager.TYPE_WIFI, context);

    // A Wi-Fi network that is still connecting counts too, unlike isNetworkConnected, which needs
    // a finished connection.
    return wifiNetwork != null && wifiNetwork.networkInfo.isConnectedOrConnecting();
  }

  public static final boolean isLowRamDevice() {
    final Object mgr = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    // A missing ActivityManager service reads as not low-RAM.
    return mgr != null && ((ActivityManager) mgr).isLowRamDevice();
  }

  /**
   * Recognizes the stock emulator images by their build fingerprint, hardware and model.
   */
  public static final boolean isEmulator() {
    return Build.FINGERPRINT.startsWith("generic")
        || Build.FINGERPRINT.contains("emulator")
        || "goldfish".equals(Build.HARDWARE)
        || "ranchu".equals(Build.HARDWARE)
        || Build.MODEL.contains("Android SDK built for");
  }

  /**
   * A test-keys build or an su binary in one of the usual places counts as rooted.
   */
  public static final boolean isRooted() {
    if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
      return true;
    }
    // Any single existing path is enough, and the test-keys check above returns before any file is
    // touched.
    final String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
    for (final String path : paths) {
      if (new java.io.File(path).exists()) {
        return true;
      }
    }
    return false;
  }

  public static final String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static final String getHardware() {
    return Build.HARDWARE;
  }

  /** Manufacturer, model and Android release joined by "|", e.g. "Acme|A1|14". */
  public static final String getDeviceDescriptor() {
    return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
  }

  /**
   * The active network's ConnectivityManager type (0 mobile, 1 Wi-Fi and so on), -1 when there is
   * no active network or no permission to ask.
   */
  public static final int getNetworkType() {
    final Context context = AppContextProvider.getContext();
    if (!NetworkPermissionChecker.hasNetworkPermission(context)) {
      return -1;
    }
    final NetworkStateWrapper active = ConnectivityManagerHelper.getActiveNetworkState(context);
    // Either the wrapper or its networkInfo may be null here, and either case gives -1.
    return active != null && active.networkInfo != null ? active.networkInfo.getType() : -1;
  }

  /** Whether the active network is a roaming mobile network. */
  public static final boolean isRoaming() {
    final Context context = AppContextProvider.getContext();
    if (!NetworkPermissionChecker.hasNetworkPermission(context)) {
      return false;
    }
    final NetworkStateWrapper active = ConnectivityManagerHelper.getActiveNetworkState(context);
    return active != null && active.networkInfo != null && active.networkInfo.isRoaming();
  }

  /** Whether the active network is connected and not metered (data on it costs nothing). */
  public static final boolean isUnmetered() {
    final Context context = AppContextProvider.getContext();
    if (!NetworkPermissionChecker.hasNetworkPermission(context)) {
      return false;
    }
    final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected active network is required first; with none, metering is never asked and the
    // result is false.
    return mgr != null && isNetworkConnected() && !mgr.isActiveNetworkMetered();
  }

  /** The most memory this process's heap may use, in bytes. */
  public static final long getAvailableMemory() {
    return Runtime.getRuntime().maxMemory();
  }

  /**
   * Whether this device may keep the app's connection in the background: neither a low-RAM
   * device nor one whose user restricted the app's background work.
   */
  public static final boolean isDeviceEligible() {
    return !isLowRamDevice() && !isRestrictedDevice();
  }

  /**
   * The device's year class: the year in which a high-end phone had as much total memory as this
   * one (up to 768 MB 2010, 1 GB 2012, 1.5 GB 2013, 2 GB 2014, 3 GB 2015, 4 GB 2016, then one year
   * more per doubling up to 2019); -1 when the memory cannot be read.
   */
  public static final int getYearClass() {
    final Object mgr = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    if (mgr == null) {
      return -1;
    }
    final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    ((ActivityManager) mgr).getMemoryInfo(info);
    // totalMem is in bytes, and shifting by 20 gives whole megabytes. For example, 2,900,000,000
    // bytes becomes 2765 MB, which falls in the up-to-3072 band and returns 2015.
    final long mb = info.totalMem >> 20;
    if (mb <= 0) {
      return -1;
    }
    if (mb <= 768) {
      return 2010;
    }
    if (mb <= 1024) {
      return 2012;
    }
    if (mb <= 1536) {
      return 2013;
    }
    if (mb <= 2048) {
      return 2014;
    }
    if (mb <= 3072) {
      return 2015;
    }
    if (mb <= 4096) {
      return 2016;
    }
    if (mb <= 6144) {
      return 2017;
    }
    return mb <= 8192 ? 2018 : 2019;
  }

  public static final float getFontScale() {
    return AppContextProvider.getContext().getResources().getConfiguration().fontScale;
  }

  /** True when the user has restricted this app's background work (API 28 and later). */
  public static final boolean isRestrictedDevice() {
    final Object mgr = AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    // The API level is tested before the call, so devices below 28 report false without calling
    // isBackgroundRestricted.
    return Build.VERSION.SDK_INT >= 28 && mgr != null && ((ActivityManager) mgr).isBackgroundRestricted();
  }
}
