package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import app.core.ActivityClassProvider;
import app.core.AppContext;
import app.core.MemoryTrimHelper;
import app.core.PrefStore;
import com.facebook.litf.service.AppInitService;
import core.FirstRunState;
import core.LiteReadyState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/** A launcher start of the main process, through the manifest's LeanClientApplication. */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    @Test
    public void launcherStartRunsTheWholeMainProcessSetup() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LeanClientApplication);
        ClientApplication client = ClientApplication.getInstance();
        assertNotNull(client);
        assertNotNull(ActivityClassProvider.sAppConfig);
        assertTrue(AppContext.initialized);
        assertNotNull(AppContext.loginSession.scheduler);
        assertNotNull(AppContext.loginSession.pendingLogger);
        assertNotNull(AppContext.loginSession.eventSink);
        assertTrue(LiteReadyState.INSTANCE.ready);
        assertNotNull(MemoryTrimHelper.sInstance.get());
        assertTrue(new File(new File(app.getDir("appcomponents", 0), "versions"), "215453591").exists());
        assertEquals(1, PrefStore.getInt("first_app_run_state", 0));
        assertTrue(FirstRunState.isFirstRun);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AppInitService.class.getName(), started.getComponent().getClassName());

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        try {
            client.onCreate();
            fail("a second onCreate must throw");
        } catch (IllegalStateException expected) {
            assertEquals("onCreate called twice for a single Application instance", expected.getMessage());
        }
    }
}
