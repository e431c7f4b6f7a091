package com.facebook.litf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import core.ConfigRegistry;
import core.ModuleKind;
import core.WatchdogHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerProcessStartTest {
    @Test
    public void videoPlayerProcessSetsUpItsWatchdog() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                "com.facebook.litf:videoplayer", android.os.Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        ClientApplication client = new ClientApplication(app);
        client.onCreate();
        assertNotNull(WatchdogHolder.INSTANCE.config);
        assertFalse(ConfigRegistry.get().mainProcess);
        assertFalse(ConfigRegistry.isLoaded(ModuleKind.BROWSER));
    }
}
