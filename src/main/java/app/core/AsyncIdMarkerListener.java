package app.core;

/**
 * While enabled, gives each sampled marker that is an end point a trace async id, as the
 * annotation "trace_async_id", when it starts or restarts.
 */
public final class AsyncIdMarkerListener extends PerfEventListener {
    public static final AsyncIdMarkerListener INSTANCE = new AsyncIdMarkerListener();

    public volatile AsyncIdSource idSource;
    public volatile NoOpSampler sampler;
    public volatile EndPointFilter endPointFilter;
    public volatile boolean enabled;

    private AsyncIdMarkerListener() {
    }

    @Override
    public void onMarkerStart(Marker marker) {
        tag(marker);
    }

    @Override
    public void onMarkerRestart(Marker marker) {
        tag(marker);
    }

    private void tag(Marker marker) {
        AsyncIdSource source = idSource;
        NoOpSampler s = sampler;
        EndPointFilter filter = endPointFilter;
        if (!enabled || source == null || s == null || filter == null) {
            return;
        }
        if (filter.accepts(marker.markerId) && s.shouldSample()) {
            marker.addKeyValue("trace_async_id", Long.toString(source.nextId()));
        }
    }
}
