package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/** Job: the camera command's photo is decoded off the main thread into the JPEG the session keeps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaDecodeTest {
    @Test
    public void cameraPhotoBecomesAJpegWaitingForUpload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // Command 56: media id 77, then the success, result, cancel and error components.
        MScreen screen = AppContext.instance.windowManager.getCurrentScreen();
        byte[] arg = ByteBuffer.allocate(16).putLong(77).putShort((short) 1).putShort((short) 2).putShort((short) 3)
                .putShort((short) 4).array();
        assertTrue(screen.executeCommand(56, arg, null, null, screen.screenId));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppContext.REQUEST_CAMERA, started.requestCode);

        // The camera app writes a 40 x 30 photo where it was asked to.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), MediaTestSupport.jpeg(40, 30));
        Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);

        MediaTestSupport.await(() -> AppRuntime.getInstance().clipStore.clipsById.containsKey(77L));
        TrimmedClip clip = (TrimmedClip) AppRuntime.getInstance().clipStore.clipsById.get(77L);
        byte[] jpeg = Files.readAllBytes(new File(clip.mFilePath).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
        assertSame(clip, AppContext.instance.sender.getUploadTracker().pendingUploads.get(77L));
    }
}
