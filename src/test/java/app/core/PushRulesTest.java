package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Push payload decryption and filtering, the push connection's PUBACK and its host overrides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.application = app;
        AppContextHolder.contextProvider = new AppContextProvider(app);
        PrefStore.putLong(PrefStore.KEY_USER_ID, 42L);
        ActivityClassProvider.sAppConfig = new core.AppConfigImpl();
    }

    /** Handles payload and returns the extras of its ema_push_notification_received event. */
    private static Map<String, Object> handle(Application app, String payload) {
        Analytics2.takePending();
        SystemTrayNotificationUtil.handlePushPayload(app, payload);
        List<Analytics2> events = Analytics2.takePending();
        for (Analytics2 event : events) {
            if (event.name.equals("ema_push_notification_received")) {
                return event.extras;
            }
        }
        throw new AssertionError("not logged");
    }

    private static String encrypt(byte[] key, String json) throws Exception {
        byte[] iv = new byte[12];
        iv[0] = 7;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    @Test
    public void encryptedPushesAreReadWithTheirKeyAndOthersFallBack() throws Exception {
        byte[] key = new byte[16];
        key[3] = 9;
        Config2.putString("push_encryption_key_id", "k1");
        Config2.putString("push_encryption_key", Base64.encodeToString(key, Base64.NO_WRAP));
        // Meant for another user, so each is parsed and logged but not shown.
        String inner = "{\"type\":\"MSG\",\"message\":\"secret\",\"target_uid\":7,\"params\":{\"thread_id\":\"t9\"}}";
        Map<String, Object> read = handle(app, "{\"ki\":\"k1\",\"ep\":\"" + encrypt(key, inner) + "\"}");
        assertEquals("MSG", read.get("notification_type"));
        assertEquals("{\"thread_id\":\"t9\"}", read.get("params"));
        assertEquals(false, read.get("show_notification"));
        assertEquals("k1", Config2.getString("push_encryption_last_successful_key_id", null));

        byte[] wrong = key.clone();
        wrong[0] = 1;
        Map<String, Object> fallback = handle(app, "{\"ki\":\"k1\",\"ep\":\"" + encrypt(wrong, inner) + "\"}");
        assertEquals("DECRYPTION_FAIL_FALLBACK", fallback.get("notification_type"));
        assertEquals("DECRYPTION_FAIL_FALLBACK", handle(app, "{\"ki\":\"k2\",\"ep\":\"x\"}").get("notification_type"));
    }

    @Test
    public void pushesWithoutAMessageOrForAnotherAccountAreNotShown() {
        Map<String, Object> empty = handle(app, "{\"type\":\"OTHER\",\"target_uid\":42}");
        assertEquals(true, empty.get("warn_empty_message_no_badge"));
        assertEquals(false, empty.get("show_notification"));
        assertEquals(false, handle(app, "{\"type\":\"OTHER\",\"message\":\"m\",\"is_logged_out_push\":true}").get("show_notification"));
        // Without a channel ("nc") it passes the filters but is not posted where channels are required.
        assertEquals(true, handle(app, "{\"type\":\"OTHER\",\"message\":\"m\",\"params\":{\"PushNotifID\":\"n1\"}}").get("show_notification"));
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(tray).size());
    }

    @Test
    public void aPubAckIsSentOnlyWhileConnected() {
        MqttClient client = new MqttClient();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.connected(out);
        new MqttPubAckTask(client, 0x1234).run();
        assertArrayEquals(new byte[] {0x40, 0x02, 0x12, 0x34}, out.toByteArray());
        client.connectionState = ActionType.UNSET;
        new MqttPubAckTask(client, 1).run();
        assertEquals(4, out.size());
    }

    @Test
    public void trustedHostOverridesAreSavedAndRestored() {
        PrefsProvider prefs = new PrefsProvider(app);
        ZeroRatingConnectionConfig zero = new ZeroRatingConnectionConfig(app, () -> null, ActionType.HOST_OVERRIDES, prefs);
        zero.registerReceiver();
        app.sendBroadcast(new Intent("com.facebook.rti.mqtt.ACTION_ZR_SWITCH").putExtra("host", "edge.pushnotifs.com"));
        app.sendBroadcast(new Intent("com.facebook.rti.mqtt.ACTION_ZR_SWITCH").putExtra("host", "evil.example.org"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("edge.pushnotifs.com", new ZeroRatingConnectionConfig(app, () -> null, ActionType.HOST_OVERRIDES, prefs).getHost());
        new WorkConnectionConfig(app, () -> null, ActionType.HOST_OVERRIDES, prefs).saveLastHost("chat.workplace.com", "graph.workplace.com");
        WorkConnectionConfig work = new WorkConnectionConfig(app, () -> null, ActionType.HOST_OVERRIDES, prefs);
        assertEquals("chat.workplace.com", work.getHost());
        assertEquals("graph.workplace.com", work.getAnalyticsEndpoint());
    }
}
