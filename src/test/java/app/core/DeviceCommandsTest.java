package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.facebook.litf.deviceid.FbLitePhoneIdStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Gateway commands on the device: 148 deletes a file and answers 205 with its status bits, 122
 * answers the logged-in user's contact-upload start with 128, 96 lists the device's accounts in an
 * event packet; arguments that end early are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {
    @Test
    public void commandsDoTheirDeviceWorkAndRefuseShortArguments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.org", "com.google"));
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");

        // 148: flags 1 (delete a file), the path; status 1 exists | 4 deleted
        File file = new File(app.getCacheDir(), "old.tmp");
        assertTrue(file.createNewFile());
        assertTrue(SessionDriver.command(148, "01" + SessionDriver.str16(file.getPath())));
        int status = gateway.await(0, "packet type=205 ");
        assertEquals("  payload 05", SessionDriver.payload(gateway, status));
        assertFalse(file.exists());
        assertTrue(SessionDriver.command(148, "01" + SessionDriver.str16(file.getPath())));
        assertEquals("  payload 00", SessionDriver.payload(gateway, gateway.await(status + 1, "packet type=205 ")));
        // a path cut short, or no argument at all, is not handled
        assertFalse(SessionDriver.command(148, "01" + "0010" + "2f"));
        assertFalse(SessionDriver.command(96, ""));

        // 122 for another user is ignored; for the logged-in one it answers 128
        gateway.standIn.command("122 0000000000000007");
        gateway.standIn.command("230 00000001 0001 79 00");
        int mark = gateway.await(0, "packet type=231 ");
        gateway.standIn.command("122 000000000000002a");
        int start = gateway.await(0, "packet type=128 ");
        assertTrue(start > mark);
        String id = FbLitePhoneIdStore.getInstance().getPhoneId().value;
        String payload = SessionDriver.payload(gateway, start);
        assertTrue(payload, payload.startsWith("  payload " + SessionDriver.str16("0") + SessionDriver.str16(id)));

        // 96: the Google accounts and the check's result go out in an event packet
        assertTrue(SessionDriver.command(96, "00000005"));
        String event = SessionDriver.payload(gateway, gateway.await(start, "packet type=2 "));
        assertTrue(event, event.contains(SessionDriver.str16("ann@example.org")));
        assertTrue(event, event.contains(SessionDriver.str16("OK")));
    }
}
