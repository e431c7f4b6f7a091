package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import core.ConfigRegistry;
import core.ModuleKind;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** The ":browser" process takes its own, shorter branch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserProcessStartTest {
    @Test
    public void browserProcessLoadsTheBrowserModuleOnly() {
        String processName = "com.facebook.litf:browser";
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                processName, android.os.Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        new ClientApplication(app).onCreate();
        assertTrue(ConfigRegistry.isLoaded(ModuleKind.BROWSER));
        assertFalse(ConfigRegistry.get().mainProcess);
        assertFalse(new File(new File(app.getDir("appcomponents", 0), "versions"), "215453591").exists());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedService());
    }
}
