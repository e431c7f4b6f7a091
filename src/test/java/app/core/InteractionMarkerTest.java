package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** From the app's start: an interaction begun and finished is a marker the sink receives, with its duration. */
@RunWith(RobolectricTestRunner.class)
public class InteractionMarkerTest {
    @Test
    public void interactionStartedAndEndedRecordsItsDuration() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        InteractionTracker tracker = AppRuntime.interactionTracker;
        MarkerSink sink = (MarkerSink) AppRuntime.getConnection().contextProvider.get();

        tracker.beginInteraction(2, 11, 12, false, "probe", -1);
        assertEquals(Integer.valueOf(1), tracker.state);
        assertTrue(AppRuntime.getConnection().isMarkerActive(InteractionMarker.markerId));
        android.os.SystemClock.sleep(30);
        tracker.endInteraction(IntConstants.VALUE_0, "finished");
        assertEquals(Integer.valueOf(0), tracker.state);

        MarkerEvent event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            List<MarkerEvent> events = sink.events();
            for (MarkerEvent e : events) {
                if (e.markerId == InteractionMarker.markerId) {
                    event = e;
                }
            }
            Thread.sleep(10);
        }
        assertEquals(InteractionMarker.markerId, event.markerId);
        assertEquals(2, event.eventType);
        assertTrue("duration " + event.durationNanos, event.durationNanos >= 30_000_000L);
        assertTrue(event.metadata.tags.toString(), event.metadata.tags.containsAll(List.of("from_screen_id", "requested_screen_id",
                "interaction_type", "interaction_extra_type", "is_blocking", "reason")));
        assertTrue(!AppRuntime.getConnection().isMarkerActive(InteractionMarker.markerId));
    }
}
