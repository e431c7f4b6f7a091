package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.litf.MainActivity;
import com.facebook.litf.NotificationProxyActivity;
import com.facebook.litf.service.NotificationLoggingService;
import com.facebook.litf.service.SnoozeNotificationService;
import com.facebook.rti.push.service.FbnsService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pushes delivered by the push service reach the tray from the app's start; their buttons work. */
@RunWith(RobolectricTestRunner.class)
public class PushTrayTest {
    private static String push(String type, String id, String title, String message, String params) {
        return "{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"message\":\"" + message + "\",\"target_uid\":42,"
                + "\"unread_count\":3,\"params\":{\"PushNotifID\":\"" + id + "\",\"nc\":\"messages\"" + params + "}"
                + ("OTHER".equals(type) ? ",\"actions\":[{\"name\":\"offline_snooze\"},{\"name\":\"dismiss\",\"title\":\"Dismiss\",\"logging_data\":\"ld\"}]" : "") + "}";
    }

    private static void deliver(Context context, String payload) {
        Intent start = new Intent(context, FbnsService.class).putExtra(FbnsService.EXTRA_PAYLOAD, payload);
        Robolectric.buildService(FbnsService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startService(Class<? extends android.app.Service> type, PendingIntent pendingIntent) {
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (type == SnoozeNotificationService.class) {
            Robolectric.buildService(SnoozeNotificationService.class, intent).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(NotificationLoggingService.class, intent).create().startCommand(0, 1);
        }
        return intent;
    }

    private static PendingIntent action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.equals(action.title.toString())) {
                return action.actionIntent;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static List<String> logged(String name) {
        List<String> found = new ArrayList<>();
        for (Analytics2 event : Analytics2.takePending()) {
            if (event.name.equals(name)) {
                found.add(event.toString());
            }
        }
        return found;
    }

    @Test
    public void pushesShowInTheTrayAndTheirButtonsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        // The server's gates: message threads, their summary, the seen-push check, sender images.
        for (int gate : new int[] {1538, 1578, 1469, 90}) {
            ExperimentGate.INSTANCE.set(gate, "1");
        }
        File image = new File(app.getCacheDir(), "bob.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);

        deliver(app, push("MSG", "p1", "Ann", "hello", ",\"thread_id\":\"t1\""));
        deliver(app, push("MSG", "p2", "Ann", "are you there", ",\"thread_id\":\"t1\""));
        deliver(app, push("MSG", "p2", "Ann", "are you there", ",\"thread_id\":\"t1\""));
        deliver(app, push("MSG", "p3", "Bob", "hi", ",\"thread_id\":\"t2\",\"image_url\":\"" + image.toURI() + "\""));
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(tray).getNotification("fblite_messaging", 0) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        Notification thread = shadowOf(tray).getNotification("t1", 0);
        assertEquals("Ann", thread.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there", thread.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CharSequence[] lines = thread.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(Arrays.asList("hello", "are you there"), Arrays.asList(lines[0].toString(), lines[1].toString()));
        Intent open = shadowOf(thread.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p2", open.getStringExtra("fb-push-id"));
        assertEquals("t1", open.getStringExtra("fb-push-tag"));
        assertEquals(0, open.getIntExtra("fb-push-tray-id", -1));
        assertTrue(open.getStringExtra("fb-push-json").contains("are you there"));
        assertTrue(open.getLongExtra("fb-push-time", 0) > 0);
        assertTrue(open.hasExtra("logging_data"));
        Notification withImage = shadowOf(tray).getNotification("t2", 0);
        assertNotNull(withImage);
        assertNotNull(withImage.getLargeIcon());
        Notification summary = shadowOf(tray).getNotification("fblite_messaging", 0);
        assertEquals("New messages", summary.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        List<String> received = logged("ema_push_notification_received");
        assertEquals(4, received.size());
        assertTrue(received.get(2).contains("show_notification=false"));

        String summaryIntent = shadowOf(summary.contentIntent).getSavedIntent().getDataString();
        assertEquals("fblite://messages/", summaryIntent);
        // Swiping the thread away drops its stacked lines.
        thread.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SystemTrayNotificationUtil.messageThreads.containsKey("t1"));
        assertEquals(1, logged("push_notif_dismiss").size());

        // A tap with the proxy gate on opens the proxy, which hands the extras to MainActivity.
        ExperimentGate.INSTANCE.set(1700, "1");
        deliver(app, push("OTHER", "p4", "", "Your photo was liked", ""));
        Notification liked = shadowOf(tray).getNotification("p4", 0);
        NotificationProxyActivity proxy = Robolectric.buildActivity(NotificationProxyActivity.class,
                shadowOf(liked.contentIntent).getSavedIntent()).create().get();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("p4", forwarded.getStringExtra("fb-push-id"));
        assertTrue(proxy.isFinishing());

        // Snooze takes it out of the tray and brings it back after the snooze duration.
        startService(SnoozeNotificationService.class, action(liked, "Snooze"));
        assertNull(shadowOf(tray).getNotification("p4", 0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(120 * 60000L, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(120));
        startService(SnoozeNotificationService.class, alarm.operation);
        Notification back = shadowOf(tray).getNotification("p4", 0);
        assertEquals("Your photo was liked", back.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The Dismiss button removes it and logs the dismissal.
        startService(NotificationLoggingService.class, action(back, "Dismiss"));
        assertNull(shadowOf(tray).getNotification("p4", 0));
        assertEquals(1, logged("push_notif_dismiss_button").size());
    }
}
