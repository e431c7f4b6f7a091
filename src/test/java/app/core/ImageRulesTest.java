package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/** The rules the image and storage jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRulesTest {
    @Test
    public void diskTasksRunSavesFirstThenLoadsOldestFirstThenUpkeep() {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        Runnable upkeep = new OtherCacheTask(1L, () -> { });
        DiskLoadTask newLoad = new DiskLoadTask(1L, 200L, null, null, null);
        DiskLoadTask oldLoad = new DiskLoadTask(2L, 100L, null, null, null);
        DiskSaveTask save = new DiskSaveTask(3L, 300L, new byte[1], null);
        queue.addAll(Arrays.asList(upkeep, newLoad, oldLoad, save));
        List<Runnable> order = new ArrayList<>();
        while (!queue.isEmpty()) {
            order.add(queue.poll());
        }
        assertEquals(Arrays.asList(save, oldLoad, newLoad, upkeep), order);
    }

    @Test
    public void clearingOtherKeepsTheImageAndVideoFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        for (String name : new String[] {"images", "image_cache", "video", "ExoPlayerCacheDir", "fonts", "tmp"}) {
            assertTrue(new File(cache, name).mkdirs());
        }
        new CacheManager(app, new core.LoginScheduler(), 0, 0).clearCacheDirs(new ArrayList<>(Arrays.asList("other")), false);
        List<String> left = new ArrayList<>(Arrays.asList(cache.list()));
        left.sort(null);
        assertEquals(Arrays.asList("ExoPlayerCacheDir", "image_cache", "images", "video"), left);
    }

    @Test
    public void undecodableBytesHaveNoSizeAndImagesAreFittedInTheView() {
        try {
            new ImageLoader().decodeImageSize(new byte[] {1, 2, 3, 4}, 0, 0);
            fail("garbage has no size");
        } catch (RuntimeException expected) {
            assertEquals("Error decoding image for width/height", expected.getMessage());
        }
        assertEquals(new Rect(0, 50, 200, 150), ErrorLogger.fitCenter(new Rect(0, 0, 400, 200), new Rect(0, 0, 200, 200)));
        assertEquals(new Rect(50, 0, 150, 200), ErrorLogger.fitCenter(new Rect(0, 0, 100, 200), new Rect(0, 0, 200, 200)));
    }
}
