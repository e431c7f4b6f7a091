package com.facebook.litf.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.MediaPickerAdapter;
import app.core.MediaTestSupport;
import app.core.TrimmedClip;
import com.facebook.litf.MainActivity;
import com.facebook.litf.media.AlbumGalleryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job: a long press on a picker cell opens the preview (request 10); it rotates and confirms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    @Test
    public void longPressPreviewsRotatesAndConfirmsThePhoto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "left-red.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        MediaTestSupport.installMediaStore();
        ContentValues row = new ContentValues();
        row.put("_id", 7);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, 100);
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Intent open = new Intent(main, AlbumGalleryActivity.class).putExtra("multi_picker_max_image_selected", 1);
        AlbumGalleryActivity gallery = Robolectric.buildActivity(AlbumGalleryActivity.class, open).setup().get();
        MediaPickerAdapter adapter = gallery.picker.adapter;
        MediaTestSupport.await(() -> adapter.getCount() == 1);
        View cell = adapter.getView(0, null, gallery.picker.grid);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MediaTestSupport.await(() -> gallery.picker.previewProgressBar.progress >= 1f);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started.intent).setup().get();
        MediaTestSupport.await(() -> preview.controlsView.getVisibility() == View.VISIBLE);
        assertEquals(40, preview.bitmap.getWidth());
        LinearLayout controls = (LinearLayout) preview.controlsView;
        ((Button) controls.getChildAt(0)).performClick();
        MediaTestSupport.await(() -> preview.controlsView.getVisibility() == View.VISIBLE);
        Bitmap turned = preview.bitmap;
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // A quarter turn to the left brings the red left half to the bottom.
        assertTrue(Color.red(turned.getPixel(10, 35)) > 200 && Color.blue(turned.getPixel(10, 35)) < 60);
        assertTrue(Color.blue(turned.getPixel(10, 5)) > 200 && Color.red(turned.getPixel(10, 5)) < 60);

        ((Button) controls.getChildAt(1)).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
        ArrayList chosen = (ArrayList) Shadows.shadowOf(gallery).getResultIntent().getSerializableExtra("selected_items");
        TrimmedClip item = (TrimmedClip) chosen.get(0);
        assertEquals(7, item.mUploadId);
        assertEquals(270, item.mUserRotateDegree);
    }
}
