/*
 * Passes its nine arguments, in the same order, to PerformanceMarkerLogger and adds a new
 * AnnotationPool for each instance; it declares EventLogger but adds no methods of its own.
 */
package app.core;

public final class PooledConnection extends PerformanceMarkerLogger implements EventLogger {

  public PooledConnection(
      ContextProvider eventHandler,
      IdMapper markerIdPoolProvider,
      Clock timingSourceProvider,
      EmptyMarker idleHandler,
      IdMapper annotationIdPoolProvider,
      IdMapper tagIdPoolProvider,
      IdMapper pointIdPoolProvider,
      MarkerListener[] samplingPolicy,
      NameTable idNames) {
    super(eventHandler, markerIdPoolProvider, timingSourceProvider, idleHandler,
        annotationIdPoolProvider, tagIdPoolProvider, pointIdPoolProvider, samplingPolicy, idNames, new AnnotationPool());
  }
}
