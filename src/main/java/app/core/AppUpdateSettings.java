package app.core;

import android.content.Context;
import android.database.Cursor;

/**
 * The session's copy of the app's update settings at the app manager (commands 99 and 100): it
 * loads the settings row and sends it to the gateway as message 118.
 */
public final class AppUpdateSettings {
    /** The loaded settings, null until loadSettings succeeds. */
    public SettingsRecord settings;

    /** Reads the settings row into ls.settings; false (reported) when it cannot be read. */
    public static boolean loadSettings(AppUpdateSettings ls, Context context, Config config) {
        String packageName = context.getPackageName();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FirstPartyUris.buildSettingsUri(packageName), null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                config.reportMessage((short) 2, (short) 338, "AppUpdatesSettings loadSettings found no settings");
                return false;
            }
            SettingsRecord record = new SettingsRecord();
            record.packageName = packageName;
            record.autoUpdates = readFlag(cursor, "auto_updates");
            record.notifyUpdateAvailable = readFlag(cursor, "notif_update_available");
            record.notifyUpdateInstalled = readFlag(cursor, "notif_update_installed");
            int consent = cursor.getColumnIndex("has_mobile_data_consent");
            record.mobileDataConsent = consent < 0 || cursor.isNull(consent) ? null : Boolean.valueOf(cursor.getInt(consent) != 0);
            int token = cursor.getColumnIndex("rollout_token");
            record.rolloutToken = token < 0 || cursor.isNull(token) ? null : cursor.getString(token);
            record.termsAccepted = readFlag(cursor, "terms_of_service_accepted");
            ls.settings = record;
            return true;
        } catch (RuntimeException e) {
            config.reportError((short) 338, "AppUpdatesSettings loadSettings ended with exception ", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean readFlag(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) && cursor.getInt(index) != 0;
    }

    /**
     * Sends the loaded settings as message 118: auto updates, update available and installed
     * notifications, mobile data consent, then the rollout token.
     */
    public static void sendSettings(AppUpdateSettings ls, ConnectorHost connector) {
        SettingsRecord record = ls.settings;
        Packet p = MessageFactory.create(118);
        p.writeByte((byte) (record.autoUpdates ? 1 : 0));
        p.writeByte((byte) (record.notifyUpdateAvailable ? 1 : 0));
        p.writeByte((byte) (record.notifyUpdateInstalled ? 1 : 0));
        p.writeByte((byte) (record.mobileDataConsent != null && record.mobileDataConsent ? 1 : 0));
        p.writeString(record.rolloutToken);
        connector.onEvent(p, null);
    }
}
