package app.core;

/**
 * Finds the AES key (Base64) that decrypts a push, by the key id the push names. The key handed
 * out at push registration is stored as push_encryption_key_id / push_encryption_key; the last
 * key that decrypted a push is stored as push_encryption_last_successful_key_id / _key.
 */
public final class PushKeyStore {

    /**
     * Returns null when no stored key has this id. allowLastSuccessful also accepts the last key
     * that worked, which stays valid after registration has replaced the current one.
     */
    public static String getKey(String keyId, String pushNotifId, boolean allowLastSuccessful) {
        if (keyId == null) {
            return null;
        }
        if (keyId.equals(Config2.getString("push_encryption_key_id", null))) {
            String key = Config2.getString("push_encryption_key", null);
            if (key != null) {
                return key;
            }
        }
        if (allowLastSuccessful && keyId.equals(Config2.getString("push_encryption_last_successful_key_id", null))) {
            return Config2.getString("push_encryption_last_successful_key", null);
        }
        AppLogger.info("PushKeyStore", "No key " + keyId + " for push " + pushNotifId);
        return null;
    }
}
