package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Metric deltas, the module download attempt counters with their timers, and the logged reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsReportingTest {
    @Test
    public void aDeltaIsCurrentMinusBaselineAndNoBaselineCopies() {
        CountMetrics current = new CountMetrics();
        current.value1 = 10;
        current.value4 = 3;
        CountMetrics baseline = new CountMetrics();
        baseline.value1 = 4;
        baseline.value4 = 5;
        CountMetrics delta = (CountMetrics) current.subtractInto(baseline, null);
        assertEquals(6, delta.value1);
        assertEquals(-2, delta.value4);
        assertEquals(10, ((CountMetrics) current.subtractInto(null, null)).value1);
        try {
            new CompositeMetrics().subtractInto(null, null);
            throw new AssertionError("a composite delta needs a result");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void failedAttemptsCountUntilASuccessAndEachTimerReportsOnce() {
        Analytics2.takePending();
        AttemptTracker tracker = new AttemptTracker(new EventLogger2(), new AttemptStats(RuntimeEnvironment.getApplication()));
        DataSourceEventReporter reporter = new DataSourceEventReporter(tracker);
        TrackedRequest request = new TrackedRequest(Set.of("maps"), null, "download");
        for (int i = 0; i < 2; i++) {
            reporter.startTiming(request);
            reporter.finishAttempts(request, false, 7);
        }
        reporter.finishAttempts(request, false, 7); // no start: nothing reported or counted
        tracker.startAttempts(9, Set.of("maps"));
        tracker.completeRequest(9, true, 0, null, null);
        tracker.completeRequest(9, true, 0, null, null); // already completed: ignored
        List<Analytics2> events = Analytics2.takePending();
        assertEquals(4, events.size());
        assertEquals(8, events.get(0).extras.get("event_type"));
        assertEquals("[3]", events.get(3).extras.get("attempt_counts"));
        assertNull(tracker.requestTimer.elapsedAndReset(request.id));

        AppContextHolder.contextProvider = new AppContextProvider(RuntimeEnvironment.getApplication());
        new CacheSyncLogRunnable(11, 12).run();
        Analytics2 sync = Analytics2.takePending().get(0);
        assertEquals(ActionType.CACHE_SYNC, sync.kind);
        assertEquals(12, sync.extras.get("cached_crc"));
        assertTrue(sync.extras.containsKey("font_cache_max_size"));
    }
}
