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
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.Collections;

/** The ":browser" process takes its own, shorter branch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserProcessStartTest.BrowserProcess.class)
public class BrowserProcessStartTest {
    /** The manifest's Application in the ":browser" process. */
    public static class BrowserProcess extends LeanClientApplication {
        @Override
        public void onCreate() {
            nameProcess(this, "com.facebook.litf:browser");
            super.onCreate();
        }
    }

    /** Names this process before the Application's onCreate, as the system does. */
    static void nameProcess(Application app, String name) {
        ShadowApplication.setProcessName(name);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, android.os.Process.myPid(), null)));
    }

    @Test
    public void browserProcessLoadsTheBrowserModuleOnly() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigRegistry.isLoaded(ModuleKind.BROWSER));
        assertFalse(ConfigRegistry.get().mainProcess);
        assertFalse(new File(new File(app.getDir("appcomponents", 0), "versions"), "215453591").exists());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedService());
    }
}
