package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrace;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The marker rules: sampling, restarts, points and ends, as the pooled connection applies them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceMarkerLoggerTest {
    private final PooledConnection logger = (PooledConnection) new PipelineSupplier().get();
    private final MarkerSink sink = (MarkerSink) logger.contextProvider.get();

    private List<MarkerEvent> eventsAfterEnd(int expected) throws InterruptedException {
        for (int i = 0; i < 200 && sink.events().size() < expected; i++) {
            Thread.sleep(5);
        }
        Thread.sleep(20);
        return sink.events();
    }

    @Test
    public void anUnmappedMarkerIsDroppedUnlessItHasASampleRate() throws Exception {
        ShadowTrace.setEnabled(false);
        int unmapped = 0x1230001;
        assertNull(logger.createMarker(unmapped, 0, -1L, TimeUnit.NANOSECONDS, true));
        logger.startMarker(unmapped);
        logger.endMarkerDefault(unmapped, (short) 2);
        logger.samplingRates.put(unmapped, 1);
        logger.logEvent(unmapped, 4);
        logger.logString(unmapped, 4, "k", "v");
        logger.logShort(unmapped, 4, (short) 2);
        List<MarkerEvent> events = eventsAfterEnd(1);
        assertEquals(1, events.size());
        assertEquals(unmapped, events.get(0).markerId);
        assertEquals(List.of("k"), events.get(0).metadata.tags);
    }

    @Test
    public void aRestartKeepsTheNonceAndAPointSplitsTheDuration() throws Exception {
        int id = InteractionMarker.markerId;
        logger.startMarkerWithTimeoutMillis(id, 0, 1000L);
        logger.startMarkerWithTimeoutMillis(id, 0, 2000L);
        logger.markPoint(id, 0, "drawn", "d", 2250L, TimeUnit.MILLISECONDS);
        logger.markPoint(id, 0, "drawn", null, 2300L, TimeUnit.MILLISECONDS);
        logger.endMarkerAfterMillis(id, (short) 2, 2400L);
        logger.endMarkerAfterMillis(id, (short) 2, 2500L);
        List<MarkerEvent> events = eventsAfterEnd(1);
        assertEquals(1, events.size());
        MarkerEvent event = events.get(0);
        assertEquals(1, event.count);
        assertEquals(TimeUnit.MILLISECONDS.toNanos(400), event.durationNanos);
        assertEquals(TimeUnit.MILLISECONDS.toNanos(100), event.sinceLastPointNanos);
        assertEquals(1, event.points.size);
        assertEquals(List.of("drawn"), event.points.overflowNames);
        assertTrue(event.nonce >= 0);
    }
}
