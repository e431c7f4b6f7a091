package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The performance samples collected since the gateway last asked for them (command 218). It
 * collects while enabled (setting 1785).
 */
public final class SampleHolder {
    public static final SampleHolder INSTANCE = new SampleHolder();

    public volatile boolean enabled = ExperimentGate.isEnabled(1785, false);
    public final Store store = new Store();

    /** Adds a sample of the marker and instance now. */
    public void record(int markerId, int instanceKey, String action, int value, String label) {
        if (!enabled) {
            return;
        }
        Sample sample = new Sample();
        sample.markerId = markerId;
        sample.instanceKey = instanceKey;
        sample.action = action;
        sample.timestamp = System.currentTimeMillis();
        sample.value = value;
        sample.label = label;
        store.add(sample);
    }

    /**
     * Adds the tracing listener's record of a marker as the sample command 218 sends: START and
     * RESTART with the marker's start time, STOP with its duration and end action, CANCEL with its
     * duration, EVENT with its flags and name, POINT with its time since the start (ms) and name,
     * and a TAG as ANNOTATE with its key and value.
     */
    public void record(TraceEvent event) {
        if (!enabled) {
            return;
        }
        Sample sample = new Sample();
        sample.markerId = event.markerId;
        sample.instanceKey = event.instanceId;
        sample.action = "TAG".equals(event.kind) ? "ANNOTATE" : event.kind;
        sample.timestamp = "POINT".equals(event.kind) ? TimeUnit.NANOSECONDS.toMillis(event.longValue) : event.longValue;
        sample.value = event.intValue;
        sample.secondValue = event.shortValue;
        sample.label = event.name;
        sample.payload = event.stringValue;
        store.add(sample);
    }

    /** The samples, numbered in the order they came. */
    public static final class Store {
        private final List<Sample> samples = new ArrayList<>();
        private long nextId;

        public synchronized void add(Sample sample) {
            sample.id = nextId++;
            samples.add(sample);
        }

        /** Takes every sample kept so far, or null when there is none. */
        public synchronized List<Sample> takeSamples() {
            if (samples.isEmpty()) {
                return null;
            }
            List<Sample> taken = new ArrayList<>(samples);
            samples.clear();
            return taken;
        }

        /** Gives back a taken list once it has been sent; its samples are not kept. */
        public void recycle(List<Sample> taken) {
            taken.clear();
        }
    }
}
