package com.facebook.litf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import core.ConfigRegistry;
import core.ModuleKind;
import core.WatchdogHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoPlayerProcessStartTest.VideoPlayerProcess.class)
public class VideoPlayerProcessStartTest {
    /** The manifest's Application in the ":videoplayer" process. */
    public static class VideoPlayerProcess extends LeanClientApplication {
        @Override
        public void onCreate() {
            BrowserProcessStartTest.nameProcess(this, "com.facebook.litf:videoplayer");
            super.onCreate();
        }
    }

    @Test
    public void videoPlayerProcessSetsUpItsWatchdog() {
        assertNotNull(WatchdogHolder.INSTANCE.config);
        assertFalse(ConfigRegistry.get().mainProcess);
        assertFalse(ConfigRegistry.isLoaded(ModuleKind.BROWSER));
    }
}
