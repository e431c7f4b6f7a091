package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.rti.push.service.FbnsService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A session that starts logged in keeps the tray; one that starts after the user logged out clears
 * the app's notifications, its message threads and its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class UserChangeTest {
    @Test
    public void sessionStartAfterLogoutClearsTheTray() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        ExperimentGate.INSTANCE.set(1538, "1");
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        GatewayHarness.awaitTrue("the login handled", () -> Config2.getCurrentUserId() == 42L);

        String push = "{\"type\":\"MSG\",\"title\":\"Ann\",\"message\":\"hello\",\"target_uid\":42,"
                + "\"params\":{\"PushNotifID\":\"p1\",\"nc\":\"messages\",\"thread_id\":\"t1\"}}";
        Intent start = new Intent(app, FbnsService.class).putExtra(FbnsService.EXTRA_PAYLOAD, push);
        Robolectric.buildService(FbnsService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        GatewayHarness.awaitTrue("the push in the tray", () -> shadowOf(tray).size() > 0);
        assertFalse(SystemTrayNotificationUtil.messageThreads.isEmpty());

        // The user logs out; the next session (after the gateway drops the connection) is for nobody.
        PrefStore.putLong(PrefStore.KEY_USER_ID, 0L);
        int logins = gateway.lines.size();
        gateway.standIn.command("close");
        gateway.await(logins, "packet type=0 ");
        GatewayHarness.awaitTrue("the tray cleared", () -> shadowOf(tray).size() == 0);
        assertEquals(0L, Config2.getCurrentUserId());
        assertTrue(SystemTrayNotificationUtil.messageThreads.isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()) && i.getIntExtra("badge_count", -1) == 0));
    }
}
