/*
 * Keeps the device's Phone ID and a separate secure device ID in Config2 key-value storage. The
 * Phone ID is a random UUID, its creation time and the package name or its alias. getPhoneId loads
 * it from storage, or creates and persists a new one, then caches it in phoneId. getStablePhoneId
 * hands it out only after markPhoneIdSynced has stored the synced flag. The secure device ID is
 * read and written through static methods and is not cached here.
 */
package com.facebook.litf.deviceid;

import app.core.AppContextProvider;
import app.core.AppLogger;
import app.core.Config2;
import core.PackageAliases;
import core.PhoneId;
import core.SecureDeviceId;
import app.core.StringUtils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Singleton holding the Phone ID.
 */
public final class FbLitePhoneIdStore {

  /**
   * Volatile is needed for the double-checked locking in getInstance; without it another thread
   * could see the reference before the store is fully built.
   */
  public static volatile FbLitePhoneIdStore instance;

  public final Context context;
  public PhoneId phoneId;
  public SecureDeviceId secureDeviceId;

  public FbLitePhoneIdStore(Context context) {
    super();
    this.context = context;
  }

  public static FbLitePhoneIdStore getInstance() {
    if (instance == null) {
      synchronized (FbLitePhoneIdStore.class) {
        // The second check inside the lock stops two threads that both passed the first check from
        // each creating a store.
        if (instance == null) {
          instance = new FbLitePhoneIdStore(AppContextProvider.getContext());
        }
      }
    }
    return instance;
  }

  public static SecureDeviceId loadSecureDeviceId() {
    String deviceId = Config2.getString("secure_family_device_id", "");
    // Long.MAX_VALUE serves as the "never saved" marker and is tested in the check below.
    Long generatedTimestamp =
        Config2.getLong("secure_family_device_id_generated_timestamp", Long.valueOf(Long.MAX_VALUE));
    String generatorPackage = Config2.getString("secure_family_device_id_generator_package", "");
    String generatorAction = Config2.getString("secure_family_device_id_generator_action", "");

    // All four parts are required; one blank string or an unsaved timestamp returns null rather
    // than a partial ID.
    if (StringUtils.isBlank(deviceId)
        || StringUtils.isBlank(generatorPackage)
        || StringUtils.isBlank(generatorAction)
        || generatedTimestamp == Long.MAX_VALUE) {
      return null;
    }
    return new SecureDeviceId(deviceId, generatedTimestamp, generatorPackage, generatorAction);
  }

  /**
   * Writes the four keys loadSecureDeviceId reads; the argument must be non-null because its
   * fields are read directly.
   */
  public static void saveSecureDeviceId(SecureDeviceId secureDeviceId) {
    Config2.putString("secure_family_device_id", secureDeviceId.deviceId);
    Config2.putLong("secure_family_device_id_generated_timestamp",
        Long.valueOf(secureDeviceId.generatedTimestamp));
    Config2.putString("secure_family_device_id_generator_package",
        secureDeviceId.generatorPackage);
    Config2.putString("secure_family_device_id_generator_action",
        secureDeviceId.generatorAction);
  }

  /**
   * Returns the Phone ID only once it has been synced, otherwise null.
   */
  public synchronized PhoneId getStablePhoneId() {
    // When unsynced this returns before getPhoneId, so no Phone ID is created or loaded on this
    // path.
    if (!isPhoneIdSynced()) {
      AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "get stable Phone ID: null, because Phone ID is not synced");
      return null;
    }
    PhoneId id = getPhoneId();
    AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "get stable Phone ID: " + id);
    return id;
  }

  public synchronized PhoneId getPhoneId() {
    if (phoneId == null) {
      String deviceId = Config2.getString("device_id", null);
      long generatedTimestamp = Config2.getLong("device_id_generated_timestamp", Long.MAX_VALUE);
      // A missing or empty ID, or an unsaved timestamp, produces a fresh UUID and the current
      // time, which are stored before the PhoneId is built.
      if (TextUtils.isEmpty(deviceId) || generatedTimestamp == Long.MAX_VALUE) {
        deviceId = UUID.randomUUID().toString();
        generatedTimestamp = System.currentTimeMillis();
        Config2.putString("device_id", deviceId);
        Config2.putLong("device_id_generated_timestamp", generatedTimestamp);
        String packageName = context.getPackageName();
        AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "created a new Phone ID:" + deviceId + " : " + generatedTimestamp + " : "
            + (PackageAliases.getAliases().containsKey(packageName) ? (String) PackageAliases.getAliases().get(packageName) : packageName));
      }

      // The owner is the package's alias if PackageAliases maps it, otherwise the package name
      // itself.
      String packageName = context.getPackageName();
      phoneId = new PhoneId(
          deviceId,
          generatedTimestamp,
          PackageAliases.getAliases().containsKey(packageName) ? (String) PackageAliases.getAliases().get(packageName) : packageName);
    }
    AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "get Phone ID: " + phoneId);
    return phoneId;
  }

  public synchronized void markPhoneIdSynced() {
    AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "set phone id is synced to: " + true);
    Config2.putBoolean("phone_id_synced", true);
  }

  public synchronized boolean isPhoneIdSynced() {
    boolean synced = Config2.getBoolean("phone_id_synced");
    AppLogger.info("com.facebook.litf.deviceid.FbLitePhoneIdStore", "is phone id synced: " + synced);
    return synced;
  }
}
