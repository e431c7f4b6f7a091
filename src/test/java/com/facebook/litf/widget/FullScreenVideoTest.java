package com.facebook.litf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import app.core.ActionType;
import app.core.AppContext;
import app.core.RecordFactory;
import app.core.ExperimentGate;
import app.core.Icon;
import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Job: the play-video command's view takes over the screen, follows rotation, and leaves on command 79. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    @Test
    public void theVideoTakesOverTheScreenFollowsRotationAndGoesBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(clip)), info);
        ExperimentGate.INSTANCE.set(1847, "1");
        Settings.System.putInt(activity.getContentResolver(), "accelerometer_rotation", 0);

        MScreen screen = new MScreen(activity.windowManager, 7);
        Icon component = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        component.visible = true;
        screen.addChild(component);
        activity.windowManager.showScreen(screen);
        // No anchor (the whole screen), autoplay.
        assertTrue(screen.performCommand(78, VideoCommand.args("v2", clip.getPath(), 0, 1), component));
        FBFullScreenVideoView[] found = new FBFullScreenVideoView[1];
        Waits.until("the video view", () -> (found[0] = AppContext.instance.getActivity().getController().videoView) != null
                && found[0].isAttachedToWindow() && found[0].player.isPlaying());
        FBFullScreenVideoView view = found[0];
        View decor = activity.getWindow().getDecorView();
        Waits.until("the system bars hidden", () -> (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(view.fullScreenRequested);
        assertEquals(ActionType.FULL_SCREEN, view.layoutMode);

        // Rotation locked: turning the device changes nothing; unlocked, the layout follows it.
        view.orientationHelper.listener.onOrientationChanged(90);
        assertEquals(ActionType.FULL_SCREEN, view.layoutMode);
        Settings.System.putInt(activity.getContentResolver(), "accelerometer_rotation", 1);
        view.orientationHelper.listener.onOrientationChanged(0);
        assertEquals(ActionType.PORTRAIT, view.layoutMode);
        view.orientationHelper.listener.onOrientationChanged(270);
        assertEquals(ActionType.LANDSCAPE, view.layoutMode);
        Waits.until("the landscape layout", () -> view.lastLayoutMode == ActionType.LANDSCAPE);
        assertEquals(-1, view.getLayoutParams().width);

        // The end-of-video call to action: 2 s before the end of the 10 s video.
        view.pendingEventCode.set(12);
        view.secondsBeforeEnd = 2;
        assertTrue(view.isEndCtaVisible());
        view.player.seekTo(8000);
        Waits.until("8 s in", view::isInEndWindow);
        view.secondsBeforeEnd = -1;
        view.percentThreshold = 50;
        assertFalse(view.isInEndWindow());

        // Command 79 leaves full screen: the portrait layout and the system bars again.
        assertTrue(screen.performCommand(79, new byte[0], component));
        assertFalse(view.fullScreenRequested);
        Waits.until("the system bars back", () -> (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActionType.PORTRAIT, view.layoutMode);
        view.orientationHelper.listener.onOrientationChanged(90);
        assertEquals(ActionType.PORTRAIT, view.layoutMode);
    }
}
