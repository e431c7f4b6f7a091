package com.facebook.litf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.content.Context.LAYOUT_INFLATER_SERVICE;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import app.core.RecordFactory;
import app.core.ExperimentGate;
import app.core.Icon;
import app.core.MediaPlayerBasedVideoPlayer;
import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.MainActivity;
import com.facebook.litf.R;
import com.facebook.litf.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Job: a play-video command on a component plays the video inline, with its controls, to its end. */
@RunWith(RobolectricTestRunner.class)
public class InlineVideoTest {
    @Test
    public void aComponentsVideoPlaysPausesSeeksAndCompletesInline() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(clip)), info);
        ExperimentGate.INSTANCE.set(1711, "1");

        MScreen screen = new MScreen(activity.windowManager, 7);
        Icon component = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        component.id = 5;
        component.x = 10;
        component.y = 40;
        component.width = 200;
        component.height = 120;
        component.visible = true;
        screen.addChild(component);
        screen.targetId = 5;
        activity.windowManager.showScreen(screen);
        // Anchored to the target component (2), autoplay (flag 1), sound on.
        assertTrue(screen.performCommand(78, VideoCommand.args("v1", clip.getPath(), 2, 1), component));

        FBFullScreenVideoView[] view = new FBFullScreenVideoView[1];
        Waits.until("the video view", () -> (view[0] = app.core.AppContext.instance.getActivity().getController().videoView) != null
                && view[0].isAttachedToWindow());
        MediaPlayerBasedVideoPlayer player = (MediaPlayerBasedVideoPlayer) view[0].player;
        Waits.until("playing", () -> player.isPlaying());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) view[0].getLayoutParams();
        assertEquals(200, place.width);
        assertEquals(120, place.height);
        assertEquals(component.getContentLeft(), place.leftMargin);
        assertFalse(view[0].fullScreenRequested);
        for (int id : new int[] {R.id.video_play_icon, R.id.sound_image_view, R.id.loading_bar, R.id.loading_text,
                R.id.inline_seek_bar, R.id.end_of_video_cta}) {
            assertNotNull(view[0].findViewById(id));
        }
        assertTrue(player.getVideoView().getParent() == view[0].findViewById(R.id.video_view));
        assertTrue(activity.getSystemService(LAYOUT_INFLATER_SERVICE) instanceof app.core.CodeLayoutInflater);
        ShadowMediaPlayer shadow = Shadow.extract(player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        AudioManager audio = activity.getSystemService(AudioManager.class);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());

        // Paused as a double tap pauses it; the audio focus goes back.
        view[0].pausePlayback();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        assertFalse(view[0].audioFocusHeld);
        player.seekTo(8000);
        Waits.until("the seek", () -> player.getCurrentPosition() == 8000);
        player.start();
        Waits.until("the end of the video", () -> player.currentState == MediaPlayerBasedVideoPlayer.STATE_COMPLETED);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadow.getState());
        assertEquals(app.core.PlaybackState.COMPLETED, view[0].stateMachine.getState());

        // Released on its worker; the view can prepare a new player.
        MediaPlayer released = player.mediaPlayer;
        player.releasePlayer();
        ShadowMediaPlayer releasedShadow = Shadow.extract(released);
        Waits.until("the release", () -> releasedShadow.getState() == ShadowMediaPlayer.State.END);
        assertEquals(null, player.mediaPlayer);
        assertEquals(View.VISIBLE, view[0].getVisibility());

        // Released and at once prepared anew (the worker's release held back until then): the new player stays.
        synchronized (player) {
            player.releasePlayer();
            player.prepareVideo();
        }
        Waits.until("prepared anew", () -> player.currentState == MediaPlayerBasedVideoPlayer.STATE_PREPARED);
        assertNotNull(player.mediaPlayer);
    }
}
