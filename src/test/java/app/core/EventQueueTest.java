package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.litf.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * From the app's start: the connection-phase events wait in the queue while there is no session
 * channel, and the session's post-start work sends them, the held record first, on its channel.
 */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    @Test
    public void startEventsWaitAndGoOutOnTheSessionChannel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        EventQueue queue = EventQueue.getInstance();
        List<String> waiting = new ArrayList<>();
        for (QueuedEvent event : queue.queue) {
            waiting.add(event.name);
        }
        assertTrue(waiting.toString(), waiting.containsAll(List.of("client_application_on_create",
                "main_process_create_start", "app_controller_on_create_end", "main_process_create_end")));
        Integer held = queue.pendingRecord.priority;

        ChannelBase channel = new ChannelBase(null, ChannelBase.FLAG_ENABLED);
        channel.start();
        new StartupRunnable(new SessionStartupState(), channel).run();

        List<String> sent = new ArrayList<>();
        for (EventRecord record : channel.records) {
            sent.add(record.name);
        }
        assertEquals("event_" + held, sent.get(0));
        assertEquals(waiting, sent.subList(1, sent.size()));
        assertTrue(queue.queue.isEmpty());

        // Once the session is up, a later event goes straight out.
        queue.submitWithListener(EarlySocketPhase.CONNECTING_THREAD_START, channel);
        assertEquals(EarlySocketPhase.CONNECTING_THREAD_START.name, channel.records.get(channel.records.size() - 1).name);
    }
}
