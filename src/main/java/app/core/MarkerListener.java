package app.core;

/**
 * Receives the life of performance markers (start, restart, points, annotations, stop, cancel)
 * and the CPU boost requests that come with them. PerfEventListener implements every callback.
 */
public interface MarkerListener {
    void onMarkerStart(Marker marker);

    void onMarkerRestart(Marker marker);

    void onMarkerStop(Marker marker);

    void onMarkerCancel(Marker marker);

    void onMarkerPoint(Marker marker, String pointName, PointType pointType, long durationNanos,
                       boolean success, int sequence);

    void onAnnotationValue(Marker marker);

    void onEventMarker(Marker marker);

    boolean requestBoost2(int cpuBoost, int timeoutMs);

    void releaseBoost2(int cpuBoost, int timeoutMs);

    /**
     * A listener that drives no boost has no trigger ids to report.
     */
    default TriggerInfo createTriggerInfo() {
        return new TriggerInfo(null, new int[0]);
    }

    /**
     * A point as the logger stores it, with its data and time in milliseconds; it reaches
     * onMarkerPoint with the type telling whether data came with it.
     */
    default void onPoint(Marker marker, String pointName, PointData data, long timeMs,
                         boolean emitEvent, int flags) {
        onMarkerPoint(marker, pointName, data == null ? PointType.PLAIN : PointType.WITH_DATA,
                java.util.concurrent.TimeUnit.MILLISECONDS.toNanos(timeMs), emitEvent, flags);
    }
}
