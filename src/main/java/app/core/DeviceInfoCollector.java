/*
 * Builds a DeviceInfo snapshot of device, session, configuration and install details under a
 * per-collector lock, and keeps it so later calls reuse it unless forced. Values come from stored
 * preferences, feature flags, test-run properties and platform build fields, while package
 * versions and free disk space come from the AppInfoBase passed in at construction. The OS version
 * is cached on the collector after its first read, and lastQueryTime records when the last build
 * finished.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.facebook.analyticslite.events.InstallationFunnelDataStore;
import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.testing.TestRun;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoCollector {
  public long lastQueryTime;
  public DeviceInfo info;
  public final Object lock;
  public final AppInfoBase appInfo;
  public String osVersion;
  public long startTime;

  /**
   * Starts with no snapshot and an empty OS version, so the first collect builds everything and
   * reads the OS version.
   */
  public DeviceInfoCollector(AppInfoBase appInfo) {
    lastQueryTime = 0;
    info = null;
    lock = new Object();
    osVersion  = "";
    this.appInfo = appInfo;
  }

  /**
   * Static, taking the collector explicitly; it rebuilds only when no snapshot exists or forceCall
   * is true, and holding instance.lock for the whole build makes a concurrent collect wait until
   * the snapshot is filled.
   */
  public static void collect(DeviceInfoCollector instance, boolean forceCall) {
    synchronized (instance.lock) {
      // Collect all of the data
      if (instance.info == null || forceCall) {
        instance.startTime = PerfRecorder.now();
        instance.info = new DeviceInfo();
        AdvertiserInfo advertiserInfo;
        synchronized (AdvertisingIdManager.class) {
          // Once the stored flag is set the advertising query is never started again from here;
          // locking on AdvertisingIdManager.class makes the check and set atomic, so two threads
          // can't both start it.
          if (!PrefStore.getBoolean("get_ever_queried_advertising_info")) {
            PrefStore.putBoolean("get_ever_queried_advertising_info", true);
            AdvertisingIdManager.queryAdvertisingInfo();
          }
          String deviceIdentifier = PrefStore.getString("advertising_id", "");
          advertiserInfo = new AdvertiserInfo(deviceIdentifier, PrefStore.getAdvertisingStatus());
        }
        DeviceInfo info = instance.info;

        // SSO token, taken from the test run arguments when present
        SsoCredentials ssoToken;
        // A test-run token wins when a test is running and the property is set, and the null check
        // covers the property changing between the two reads. Otherwise the stored SSO token is
        // read when no user id is stored (0) or flag 1111 is off, and a logged-in user with the
        // flag on sends null.
        if (TestRun.isRunning() && TestRun.getProperty("facebook.lite.SsoAccessToken") != null) {
          String testToken = TestRun.getProperty("facebook.lite.SsoAccessToken");
          ssoToken = testToken != null
              ? new SsoCredentials(Long.toString(TestRun.getUserId()), testToken, (byte) 1)
              : null;
        } else if (PrefStore.getUserId() == 0L || !FeatureFlags.getBoolean(1111, false)) {
          ssoToken = SsoTokenReader.read();
        } else {
          ssoToken = null;
        }
        info.ssoToken = ssoToken;
        info.deviceDescriptor = AndroidDeviceUtil.getDeviceDescriptor();
        info.platformRequestInfo = (byte) PrefStore.getInt("platform_request_info", 0);

        String signatureId = AppContext.instance.getMetadata("sigid");
        byte parsedSignatureId;
        // The signature id metadata must parse as a byte: "7" gives 7, while "300", non-numeric
        // text, empty or missing all give -1.
        if (signatureId != null && signatureId.length() > 0) {
          try {
            parsedSignatureId = Byte.parseByte(signatureId);
          } catch (NumberFormatException e) {
            parsedSignatureId = -1;
          }
        } else {
          parsedSignatureId = -1;
        }
        info.signatureId = parsedSignatureId;
        info.sessionKey = SessionIds.sessionKey;

        String[] serverAddresses = Config2.getStringArray("http_server_addresses");
        // Only the first configured server address is sent; a missing or empty array gives "".
        info.serverAddress = serverAddresses != null && serverAddresses.length > 0 ? serverAddresses[0] : "";
        String installSource = InstallSource.name;
        // Each of these string fields is normalised to "" so the snapshot never holds null for
        // them.
        info.installSource = installSource == null ? "" : installSource;
        String manufacturer = AndroidDeviceUtil.getManufacturer();
        info.manufacturer = manufacturer == null ? "" : manufacturer;
        String hardware = AndroidDeviceUtil.getHardware();
        info.hardware = hardware == null ? "" : hardware;
        String model = Build.MODEL;
        info.model = model == null ? "" : model;

        // Font experiment data stored as JSON: experiment name -> parameters
        String fontExperimentData = PrefStore.getString("pref_key_new_font_experiment_data", null);
        // The outer JSON maps names to strings that themselves hold JSON objects, so
        // {"a":"{\"size\":2}"} becomes {a={size=2}}. Any parse error discards every experiment and
        // leaves an empty map, as does a missing preference.
        HashMap experiments = new HashMap<>();
        if (fontExperimentData != null) {
          try {
            JSONObject experimentsJson = new JSONObject(fontExperimentData);
            Iterator<String> names = experimentsJson.keys();
            while (names.hasNext()) {
              String name = names.next();
              HashMap params = new HashMap<>();
              JSONObject paramsJson = new JSONObject(experimentsJson.getString(name));
              Iterator<String> keys = paramsJson.keys();
              while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramsJson.get(key));
              }
              experiments.put(name, params);
            }
          } catch (JSONException e) {
            experiments = new HashMap<>();
          }
        }
        info.fontExperimentData = experiments;
        info.fontExperimentHash = PrefStore.getInt("pref_key_new_font_experiment_hash", 0);

        TimeZone timeZone = TimeZone.getDefault();
        String timeZoneId = timeZone == null ? null : timeZone.getID();
        info.timeZone = timeZoneId == null ? "" : timeZoneId;

        short requestNonce;
        synchronized (SessionIds.class) {
          // A fresh nonce in 0..32766 is drawn under the SessionIds class lock and stored both
          // globally and in the snapshot, so the two agree.
          requestNonce = SessionIds.requestNonce = (short) SessionIds.random.nextInt(32767);
        }
        info.requestNonce = requestNonce;

        String metaInfo = "";
        // Meta info is included only while the stored fbmeta_info_sent flag is false; otherwise,
        // or when nothing is stored, the field is "".
        if (!PrefStore.getBoolean("fbmeta_info_sent")) {
          String storedMetaInfo = InstallationFunnelDataStore.getMetaInfo();
          if (storedMetaInfo != null) {
            metaInfo = storedMetaInfo;
          }
        }
        info.metaInfo = metaInfo;
        info.activityClass = ActivityClassProvider.getInstance().getActivityClassName();
        info.networkType = AndroidDeviceUtil.getNetworkType();
        info.appVersionCode = 215453591;
        info.yearClass = AndroidDeviceUtil.getYearClass();

        String osVersion = instance.osVersion;
        // A null release is cached as "", which matches the check above, so the build field is
        // read again on the next collect.
        if (osVersion.equals("")) {
          osVersion = Build.VERSION.RELEASE;
          if (osVersion == null) {
            osVersion = "";
          }
          instance.osVersion = osVersion;
        }
        info.osVersion = osVersion;

        Context context = AppContextHolder.getContext();
        // An active device is reported as ActionType.DEFAULT and any other state as
        // ActionType.APPEND.
        info.deviceState = new DeviceStateChecker(context).isActive() ? ActionType.DEFAULT : ActionType.APPEND;

        // Checksum over the sorted flag values
        FlagStore flagStore = FeatureFlags.store;
        int[] flagIds = flagStore.overrides.getIds();
        // Sorting makes the checksum independent of the order in which the store returns ids; the
        // writer is reset per flag so each entry is encoded alone into the 2000-byte buffer before
        // feeding the CRC, and the 32-bit CRC is narrowed to int.
        Arrays.sort(flagIds);
        ByteWriter writer = new ByteWriter(new byte[2000]);
        Checksum checksum = new CRC32();
        for (int flagId : flagIds) {
          writer.reset();
          FlagStore.writeEntry(writer, flagId, flagStore.overrides.getValue(flagId));
          checksum.update(writer.getBuffer(), 0, writer.size());
        }
        info.configChecksum = (int) checksum.getValue();

        // Device identifiers
        Integer adStatus = advertiserInfo.optOutStatus;
        // A missing opt-out status is treated as ActionType.DEFAULT before being mapped to its
        // ordinal.
        info.adTrackingStatus = AdStatusCodes.ordinalOf(adStatus != null ? adStatus : ActionType.DEFAULT);
        info.advertisingId = advertiserInfo.advertiserId != null ? advertiserInfo.advertiserId : "";
        // Package version
        info.orcaVersion = instance.appInfo.getOrcaPackageVersion();
        info.mliteVersion = instance.appInfo.getMlitePackageVersion();
        // Disk space
        info.dataFreeSpace = instance.appInfo.getDataFreeSpace();
        info.externalFreeSpace = instance.appInfo.getExternalFreeSpace();
        // Last time we queried this data (diagnostic)
        instance.lastQueryTime = PerfRecorder.now();
      }
    }
  }

}
