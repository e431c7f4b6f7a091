package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.core.Analytics2;
import app.core.PrefStore;
import core.FirstRunState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A later launch: what the last process stored is read back, reported once and moved on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecondLaunchTest.SecondLaunch.class)
public class SecondLaunchTest {
    /** The manifest's Application, started where the last process left its preferences. */
    public static class SecondLaunch extends LeanClientApplication {
        @Override
        public void onCreate() {
            getSharedPreferences(getPackageName(), 0).edit()
                    .putInt("first_app_run_state", 1)
                    .putLong("process_uptime_nanos", 123456789L)
                    .putBoolean("process_uptime_ever_foreground", true)
                    .commit();
            super.onCreate();
        }
    }

    @Test
    public void storedRunStateAndUptimeAreCarriedOver() throws Exception {
        assertEquals(2, PrefStore.getInt("first_app_run_state", 0));
        assertFalse(FirstRunState.isFirstRun);
        assertEquals(0L, PrefStore.getLong("process_uptime_nanos", -1L));
        boolean reported = false;
        for (int i = 0; i < 50 && !reported; i++) {
            ShadowLooper.idleMainLooper();
            for (Analytics2 event : Analytics2.takePending()) {
                if (event.name.equals("fblite_process_uptime")) {
                    assertEquals(123456789L, event.extras.get("uptime_nanos"));
                    assertEquals(true, event.extras.get("ever_fg"));
                    reported = true;
                }
            }
            TimeUnit.MILLISECONDS.sleep(20);
        }
        assertEquals(true, reported);
    }
}
