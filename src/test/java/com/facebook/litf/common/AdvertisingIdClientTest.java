package com.facebook.litf.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.Analytics2;
import app.core.ExperimentGate;
import app.core.PrefStore;
import com.facebook.litf.service.AppInitService;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The startup feature reads the advertising id and limit flag over the binder of the stand-in
 * service, stores them and reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdClientTest {
    @Test
    public void startupReadsTheIdAndFlagTheServiceHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService.setValues("ad-id-1", true);
        ExperimentGate.INSTANCE.set(1430, "1");
        Intent bind = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AdvertisingIdService.class),
                Robolectric.setupService(AdvertisingIdService.class).onBind(bind));

        Intent init = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);

        Analytics2 reported = null;
        for (int i = 0; i < 200 && reported == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Analytics2 event : Analytics2.takePending()) {
                if (event.name.equals("ads_tracking_status")) {
                    reported = event;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(reported);
        assertEquals("ad-id-1", reported.extras.get("advertiser_id"));
        assertEquals(false, reported.extras.get("tracking_enabled"));
        assertEquals("ad-id-1", PrefStore.getString("advertising_id", null));
    }
}
