/*
 * Builds a new PooledConnection on each call, using one MarkerSink in most of its roles alongside
 * an awake-time clock and empty id markers. Listeners are collected into an array: a trigger info
 * factory when tracing is enabled, an async-id listener and a tracing perf listener when flag 1785
 * is on, and a build-selected trace listener; with none, the array stays null.
 */
package app.core;

import com.facebook.common.time.AwakeTimeSinceBootClock;

import java.util.ArrayList;

public final class PipelineSupplier implements Supplier {

  @Override
  public final Object get() {
    MarkerSink sink = new MarkerSink();
    MarkerListener[] noListeners = null;
    ValueSupplier valueSupplier = new ValueSupplier(sink);
    AwakeTimeSinceBootClock realtimeClock = AwakeTimeSinceBootClock.INSTANCE;
    EmptyMarker idMarkers = EmptyMarker.INSTANCE;
    ArrayList listenerList = new ArrayList();
    if (TraceConfig.enabled) {
      listenerList.add(new TriggerInfoFactory());
    }
    if (FeatureFlags.getBoolean(1785, false)) {
      int qplTraceAsyncIdThreshold = FeatureFlags.getInt(1786, 0);
      int qplTraceAsyncIdEndPoints[] = new int[0];
      int[] orcaQplExternalAsyncIdEndPoints =
        FeatureFlags.store.getIntArray(1787);
      // When no int array is stored for flag 1787, the end-point list stays empty.
      if (orcaQplExternalAsyncIdEndPoints != null) {
        qplTraceAsyncIdEndPoints = orcaQplExternalAsyncIdEndPoints;
      }
      // The async-id listener is a shared singleton, so each call reconfigures that one instance.
      AsyncIdMarkerListener markerListener = AsyncIdMarkerListener.INSTANCE;
      markerListener.idSource = AsyncIdSource.INSTANCE;
      // A threshold of zero or below, including the flag's default of 0, gets a no-op sampler; a
      // positive value such as 5 gets ThresholdSampler(5).
      markerListener.sampler =
        qplTraceAsyncIdThreshold <= 0 ?
          (new NoOpSampler()) :
          (new ThresholdSampler(qplTraceAsyncIdThreshold));
      markerListener.endPointFilter =
        new EndPointFilter(qplTraceAsyncIdEndPoints, null);
      markerListener.enabled = true;
      listenerList.add(markerListener);
      // The same gate has the gateway collect marker samples (command 218): tracing feeds them.
      TracingPerfListener tracing = new TracingPerfListener(realtimeClock, sink);
      tracing.enabled = true;
      listenerList.add(tracing);
    }

    // Build-time tracing selection; only a "dummy" backend yields a listener.
    TraceMarkerListener traceMarkerListener;
    // The literals never equal "dummy", so this branch runs and traceMarkerListener stays null,
    // adding nothing below.
    if (!"modular".equals("dummy") && !"profilo".equals("dummy")) {
      boolean systrace = "systrace".equals("dummy");
      traceMarkerListener = null;
      if (systrace) {
        traceMarkerListener = null;
      }
    } else {
      traceMarkerListener = TraceMarkerListener.INSTANCE;
    }

    if (traceMarkerListener instanceof MarkerListener) {
      listenerList.add((MarkerListener) traceMarkerListener);
    }

    MarkerListener[] markerListenerArray = noListeners;
    // With no listeners the array stays null rather than zero-length.
    if (!listenerList.isEmpty()) {
      markerListenerArray =
        (MarkerListener[])
          listenerList.toArray(
            new MarkerListener[0]
          );
    }
    return new PooledConnection(valueSupplier, sink, realtimeClock, idMarkers, sink, sink, sink, markerListenerArray, sink);
  }

}
