package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.oxygen.preloads.sdk.firstparty.settings.TosAcceptedFlag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Command 98: the user accepted the terms of service on the app's screen; with an app manager
 * that supports settings, the acceptance is written to its settings and the flag component.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceCommandTest {
    /** The app manager's settings provider: keeps the values of the last update. */
    public static final class SettingsProvider extends ContentProvider {
        static volatile ContentValues lastUpdate;
        static volatile Uri lastUri;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            lastUri = uri;
            lastUpdate = values;
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void acceptingTheTermsEnablesTheFlagAndTellsTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo manager = new PackageInfo();
        manager.packageName = PackageSdkChecker.APP_MANAGER_PACKAGE;
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = manager.packageName;
        manager.applicationInfo.metaData = new Bundle();
        manager.applicationInfo.metaData.putInt(PackageSdkChecker.SDK_LEVEL_KEY, 2);
        shadowOf(app.getPackageManager()).installPackage(manager);
        Robolectric.setupContentProvider(SettingsProvider.class, FirstPartyUris.AUTHORITY);
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");

        assertTrue(SessionDriver.command(98, ""));
        int answer = gateway.await(0, "packet type=117 ");
        assertEquals("  payload 0001", SessionDriver.payload(gateway, answer));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, TosAcceptedFlag.class)));
        assertEquals(FirstPartyUris.buildSettingsUri(app.getPackageName()), SettingsProvider.lastUri);
        assertEquals(Integer.valueOf(1), SettingsProvider.lastUpdate.getAsInteger("terms_of_service_accepted"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_tos", true));
        assertFalse(Config2.getBoolean("oxygen_tos_needed"));
    }
}
