package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.facebook.litf.MainActivity;
import com.facebook.litf.widget.FBFullScreenVideoView;
import com.facebook.video.heroplayer.service.VideoPlayerService;
import core.ServiceAllowList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: with gate 324 on, the main process binds the ":videoplayer" service and videos play through it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServiceTest {
    @Test
    public void gate324BindsThePlayerServiceUnlessTheAllowListExcludesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new FBFullScreenVideoView(activity).player instanceof MediaPlayerBasedVideoPlayer);

        // Restricted to a list without it, the service refuses; listed, it serves.
        ServiceAllowList allowList = ServiceAllowList.getInstance(app);
        allowList.restricted = true;
        VideoPlayerService service = Robolectric.setupService(VideoPlayerService.class);
        assertNull(service.onBind(new Intent()));
        allowList.allowedServices.add(VideoPlayerService.MODULE_NAME);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VideoPlayerService.class), service.onBind(new Intent()));

        // The session's config turns gate 324 on: the service is bound and sets the player provider.
        ExperimentGate.INSTANCE.set(324, "1");
        new AppStartupController().applyConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkConfigSetup.useHeroPlayer());
        FBFullScreenVideoView view = new FBFullScreenVideoView(activity);
        assertTrue(service.players.contains(view.player));
    }
}
