package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.core.AppContext;
import app.core.MemoryTrimHelper;
import app.core.PrefStore;
import com.facebook.litf.service.AppInitService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    @Test
    public void launcherStartRunsTheWholeMainProcessSetup() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LeanClientApplication);
        assertTrue(AppContext.initialized);
        assertNotNull(AppContext.loginSession);
        assertNotNull(MemoryTrimHelper.sInstance.get());
        assertTrue(new File(new File(app.getDir("appcomponents", 0), "versions"), "215453591").exists());
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AppInitService.class.getName(), started.getComponent().getClassName());
        System.out.println("first_app_run_state=" + PrefStore.getInt("first_app_run_state", 0));
    }
}
