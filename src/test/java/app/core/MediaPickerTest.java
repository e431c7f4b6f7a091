package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import com.facebook.litf.media.AlbumGalleryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Job: the composer command opens the picker over the media store; the choice goes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerTest {
    @Test
    public void composerCommandListsNewestFirstRefusesPastTheLimitAndReturnsTheChoice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaTestSupport.installMediaStore();
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        addItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11, 1000, "image/jpeg");
        addItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12, 3000, "image/jpeg");
        addItem(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 13, 2000, "video/mp4");
        addItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 14, 4000, "image/jpeg");

        // Command 73: video and gallery allowed, title, 1 photo, 1 video (2 items in all), counts 0 and 2.
        byte[] title = "Pick".getBytes(StandardCharsets.UTF_8);
        byte[] arg = {3, 0, (byte) title.length, title[0], title[1], title[2], title[3], 1, 1, 0, 2};
        MScreen screen = AppContext.instance.windowManager.getCurrentScreen();
        assertTrue(screen.executeCommand(73, arg, null, null, screen.screenId));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppContext.REQUEST_COMPOSER, started.requestCode);

        AlbumGalleryActivity gallery = Robolectric.buildActivity(AlbumGalleryActivity.class, started.intent).setup().get();
        MediaPickerAdapter adapter = gallery.picker.adapter;
        MediaTestSupport.await(() -> adapter.getCount() == 4);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            order.add(((TrimmedClip) adapter.getItem(i)).mUploadId);
        }
        assertEquals(List.of(14, 12, 13, 11), order);
        // Job 3: a photo's and a video's cell get the thumbnail the fetcher's worker made.
        for (int position : new int[] {1, 2}) {
            ImageView cell = ((MediaCellTag) adapter.getView(position, null, adapter.picker.grid).getTag()).thumbnail;
            MediaTestSupport.await(() -> cell.getDrawable() != null);
        }

        tap(adapter, 0);
        tap(adapter, 1);
        tap(adapter, 3);
        assertEquals(2, gallery.picker.selector.items.size());
        assertFalse(gallery.picker.selector.items.contains(adapter.getItem(3)));
        assertEquals(2, ((TrimmedClip) adapter.getItem(1)).mSelectedOrder);

        gallery.picker.doneButton.performClick();
        assertTrue(gallery.isFinishing());
        Intent result = Shadows.shadowOf(gallery).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultCode());
        Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        List<Integer> chosen = new ArrayList<>();
        for (Object item : AppContext.instance.recentClips) {
            chosen.add(((TrimmedClip) item).mUploadId);
        }
        assertEquals(List.of(14, 12), chosen);
    }

    private static void tap(MediaPickerAdapter adapter, int position) {
        View cell = adapter.getView(position, null, adapter.picker.grid);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void addItem(android.net.Uri table, int id, long addedSeconds, String mime) throws Exception {
        MediaTestSupport.addItem(table, id, addedSeconds, mime, MediaTestSupport.jpeg(8, 6));
    }
}
