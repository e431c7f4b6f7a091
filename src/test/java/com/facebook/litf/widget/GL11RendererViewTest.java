package com.facebook.litf.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import app.core.AppContext;
import app.core.PrefStore;
import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job: the GL renderer view takes the session's pixel frames; its screenshot is the last frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GL11RendererViewTest {
    @Test
    public void screenshotReturnsTheFrameThatWasDrawn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefStore.putInt("view_width", 4);
        PrefStore.putInt("view_height", 3);
        GL11RendererView view = new GL11RendererView(main, AppContext.instance.windowManager);
        SurfaceHolder holder = view.getHolder();
        view.surfaceCreated(holder);
        int[] frame = new int[12];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = 0xFF000000 | (i * 0x151515);
        }
        view.updatePixels(frame);
        Bitmap shot = view.getScreenshot();
        assertEquals(4, shot.getWidth());
        assertEquals(3, shot.getHeight());
        int[] pixels = new int[12];
        shot.getPixels(pixels, 0, 4, 0, 0, 4, 3);
        assertArrayEquals(frame, pixels);
        // A second screenshot sees the same frame: taking one leaves the shared buffer as it was.
        view.getScreenshot().getPixels(pixels, 0, 4, 0, 0, 4, 3);
        assertArrayEquals(frame, pixels);
    }
}
