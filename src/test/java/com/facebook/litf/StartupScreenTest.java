package com.facebook.litf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.core.AnimatedImage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher opens MainActivity, which shows the startup screen with its blinking dots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupScreenTest {
    @Test
    public void startupScreenAnimatesItsDots() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, activity.windowManager.getCurrentScreenId());
        AnimatedImage dots = (AnimatedImage) activity.windowManager.getCurrentScreen().getItems().get(0);
        View renderer = activity.windowManager.rendererView;
        short shown = dots.imageId;
        Bitmap first = draw(renderer);
        Waits.until("the next frame", () -> dots.imageId != shown);
        Bitmap later = draw(renderer);
        assertFalse("the dots change from frame to frame", first.sameAs(later));
        int top = first.getHeight() / 4;
        for (int x = 0; x < first.getWidth(); x++) {
            assertEquals("only the dots animate", first.getPixel(x, top), later.getPixel(x, top));
        }
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
