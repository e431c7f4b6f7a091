package app.core;

public final class PooledConnection extends PerformanceMarkerLogger implements EventLogger {

  public PooledConnection(
      MarkerEventHandler eventHandler,
      IdPoolProvider markerIdPoolProvider,
      TimingSourceProvider timingSourceProvider,
      EmptyMarker idleHandler,
      IdPoolProvider annotationIdPoolProvider,
      IdPoolProvider tagIdPoolProvider,
      IdPoolProvider pointIdPoolProvider,
      MarkerListener[] samplingPolicy,
      NameTable idNames) {
    // A new AnnotationPool is passed in, so each instance gets its own pool rather than a shared
    // one.
    super(eventHandler, markerIdPoolProvider, timingSourceProvider, idleHandler,
        annotationIdPoolProvider, tagIdPoolProvider, pointIdPoolProvider, samplingPolicy, idNames, new AnnotationPool());
  }
}
