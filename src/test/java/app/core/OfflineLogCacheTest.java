package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The offline log file: entries written without a connection are read back, also by a later process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineLogCacheTest {
    @Before
    public void storage() {
        AppRuntime.storage = new ExternalStorageHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entriesOfAnEarlierRunAreReadBack() {
        assertNull(new OfflineLogCache().readLogs().logs);
        OfflineLogCache first = new OfflineLogCache();
        first.writeLog("tap screen=3");
        first.writeLog("open \u00e9cran=4");
        OfflineLogCache restarted = new OfflineLogCache();
        assertEquals(List.of("tap screen=3", "open \u00e9cran=4"), restarted.readLogs().logs);
    }

    @Test
    public void aFileOverTheLimitStartsOver() {
        ServerTimeSync.getInstance().maxOfflineLogFileSize = 10;
        OfflineLogCache cache = new OfflineLogCache();
        cache.writeLog("0123456789ab");
        cache.writeLog("next");
        OfflineLogs read = cache.readLogs();
        assertEquals(List.of("next"), read.logs);
        assertEquals(1, read.rotationCount);
    }
}
