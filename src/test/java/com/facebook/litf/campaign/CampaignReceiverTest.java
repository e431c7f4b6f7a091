package com.facebook.litf.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.Analytics2;
import app.core.AppContext;
import app.core.Config2;
import app.core.PrefStore;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import gateway.GatewayStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Install-referrer broadcasts to the two receivers: the first referrer is stored, later ones not,
 * and it goes to the session when the session starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {
    private static void send(Application app, String action, String referrer) {
        app.sendBroadcast(new Intent(action).putExtra("referrer", referrer));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReferrerIsParkedUntilTheContainerTheFirstOneKeptAndSentWhenTheSessionStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        send(app, "com.android.vending.INSTALL_REFERRER", "");
        assertNull(Config2.getString("referrer_data", null));

        // Before the container exists the referrer is parked; the app's init step (run when the
        // main screen starts) makes the container, which takes it over.
        send(app, "com.android.vending.INSTALL_REFERRER", "utm_source=store");
        assertEquals("utm_source=store", Config2.getString("referrer_data", null));
        AppContext.init();
        assertNotNull(AppContext.instance.container);
        assertEquals("utm_source=store", PrefStore.getString("referrer", null));
        assertEquals("", Config2.getString("referrer_data", null));

        send(app, "com.facebook.oxygen.preloads.integration.sso.POST_INSTALL", "utm_source=preload");
        assertEquals("utm_source=store", PrefStore.getString("referrer", null));

        // When the session starts, the stored referrer goes to it as the Play store's.
        GatewayStandIn standIn = new GatewayStandIn(0, null, System.out);
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(standIn.start()));
        Config2.putString("local_server_ip", "127.0.0.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> logged = new ArrayList<>();
        Waits.until("the referrer's report", () -> Analytics2.takePending().stream().map(Object::toString)
                .anyMatch(e -> logged.add(e) && e.startsWith("fblite_msite_upsell_promo_installed")));
        assertEquals("fblite_msite_upsell_promo_installed{referrer={utm_source=store}, install_source=googleplay}",
                logged.get(logged.size() - 1));
    }
}
