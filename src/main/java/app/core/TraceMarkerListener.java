package app.core;

import android.os.Trace;

/**
 * Shows markers in the platform trace: each marker is an async section from start to stop or
 * cancel, named after its id.
 */
public final class TraceMarkerListener extends PerfEventListener {
    public static final TraceMarkerListener INSTANCE = new TraceMarkerListener();

    private TraceMarkerListener() {
    }

    private static String sectionName(Marker marker) {
        return "marker_" + Integer.toHexString(marker.markerId);
    }

    private static int cookie(Marker marker) {
        return marker.markerId ^ (marker.subId * 179426549);
    }

    @Override
    public void onMarkerStart(Marker marker) {
        Trace.beginAsyncSection(sectionName(marker), cookie(marker));
    }

    @Override
    public void onMarkerStop(Marker marker) {
        Trace.endAsyncSection(sectionName(marker), cookie(marker));
    }

    @Override
    public void onMarkerCancel(Marker marker) {
        Trace.endAsyncSection(sectionName(marker), cookie(marker));
    }
}
