package com.joe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.litf.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Play and next send media keys; play's "attach" poke shows or hides next and prev. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaKeysTest.KeyRecordingAudioManager.class)
public class MediaKeysTest {
    /** Keeps the media key events an app hands to the AudioManager, where Android would route them. */
    @Implements(AudioManager.class)
    public static class KeyRecordingAudioManager extends ShadowAudioManager {
        static final List<KeyEvent> SENT = new ArrayList<>();

        @Implementation
        protected void dispatchMediaKeyEvent(KeyEvent event) {
            SENT.add(event);
        }
    }

    @Test
    public void playAndNextSendMediaKeysAndTheStyleDecidesNextAndPrev() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        View play = activity.findViewById(R.id.media_play);
        View next = activity.findViewById(R.id.media_next);
        View prev = activity.findViewById(R.id.media_prev);
        assertEquals(color(activity, R.drawable.ic_play), color(play));
        assertEquals(color(activity, R.drawable.ic_next), color(next));

        // Music is playing: play pauses it and, with style 0, hides next and prev.
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        audio.setIsMusicActive(true);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertKeys(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(color(activity, R.drawable.ic_play), color(play));
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.GONE, prev.getVisibility());

        audio.setIsMusicActive(false);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color(activity, R.drawable.ic_pause), color(play));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        KeyRecordingAudioManager.SENT.clear();
        next.performClick();
        assertKeys(KeyEvent.KEYCODE_MEDIA_NEXT);

        // Style 1 hides next and prev from the start.
        Settings.System.putInt(activity.getContentResolver(), "mControlStyle", 1);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        other.setContentView(R.layout.addon_controls_example);
        assertEquals(View.GONE, other.findViewById(R.id.media_next).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.media_prev).getVisibility());
    }

    private static void assertKeys(int keyCode) {
        List<KeyEvent> sent = KeyRecordingAudioManager.SENT;
        assertEquals(2, sent.size());
        assertEquals(KeyEvent.ACTION_DOWN, sent.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, sent.get(1).getAction());
        assertTrue(sent.get(0).getKeyCode() == keyCode && sent.get(1).getKeyCode() == keyCode);
        sent.clear();
    }

    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int color(Activity activity, int drawable) {
        return ((GradientDrawable) activity.getDrawable(drawable)).getColor().getDefaultColor();
    }
}
