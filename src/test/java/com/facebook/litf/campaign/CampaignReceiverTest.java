package com.facebook.litf.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.AppContext;
import app.core.Config2;
import app.core.PrefStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Install-referrer broadcasts to the two receivers: the first referrer is stored, later ones not. */
@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {
    private static void send(Application app, String action, String referrer) {
        app.sendBroadcast(new Intent(action).putExtra("referrer", referrer));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReferrerIsParkedUntilTheContainerAndTheFirstOneKept() {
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
    }
}
