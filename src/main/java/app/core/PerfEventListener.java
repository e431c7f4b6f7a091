/*
 * Turns marker lifecycle callbacks into TraceEvent records, but only when the object is a
 * TracingPerfListener with its enabled flag set; otherwise each callback does nothing. Each
 * handler takes a fresh event from TracingPerfListener.newEvent and stamps it with the marker id,
 * the marker's subId as instance id and the tracing clock's current time. It then fills a kind
 * string and a value field and hands the event to the sink. Annotation and event callbacks also
 * forward key/value tags through addTag. The boost methods act only for a TriggerInfoFactory and
 * forward to the AppRuntime singleton.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PerfEventListener implements MarkerListener {

  /**
   * Pairs the newest tag key with the newest annotation value, formatted as a string, and passes
   * the pair to addTag for this marker.
   */
  @Override
  public void onAnnotationValue(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing = (TracingPerfListener) this;
      if (tracing.enabled) {
        ArrayList keys = marker.metadata.tags;
        String key =
            (String) keys.get(keys.size() - 1);
        MarkerMetadata metadata = marker.metadata;
        int valueCount = metadata.valueCount;
        int lastIndex = valueCount - 1;
        // A valueCount of zero gives lastIndex -1, so an empty value list fails here before any
        // array is read.
        if (lastIndex < 0) {
          throw new IndexOutOfBoundsException(
              "Attempting to get last annotation value from empty list");
        }
        String value;
        // The formatted last value is cached together with its index
        if (lastIndex != metadata.cachedIndex || (value = metadata.cachedValue) == null) {
          // A repeat call with valueCount still 3 reuses the string cached for index 2; once a new
          // value raises it to 4, index 3 is formatted and stored.
          metadata.cachedIndex = lastIndex;
          // The type byte of the last value picks its storage: scalar ints, longs and booleans
          // come from the end of longs, doubles from the end of doubles, and strings and arrays
          // from the end of objects.
          byte type = metadata.types[valueCount - 1];
          switch (type) {
            case 1: {
              ArrayList objects = metadata.objects;
              value = (String) objects.get(objects.size() - 1);
              break;
            }
            case 2:
              // Ints are kept widened in longs, so the cast narrows the last long entry back to
              // int.
              value = Integer.toString((int) metadata.longs[metadata.longCount - 1]);
              break;
            case 3:
              value = Long.toString(metadata.longs[metadata.longCount - 1]);
              break;
            case 4: {
              ArrayList objects = metadata.objects;
              value = AnnotationFormatter.formatStrings((String[]) objects.get(objects.size() - 1));
              break;
            }
            case 5: {
              ArrayList objects = metadata.objects;
              value = AnnotationFormatter.formatInts((int[]) objects.get(objects.size() - 1));
              break;
            }
            case 6:
              value = Double.toString(metadata.doubles[metadata.doubleCount - 1]);
              break;
            case 7: {
              ArrayList objects = metadata.objects;
              value = AnnotationFormatter.formatDoubles((double[]) objects.get(objects.size() - 1));
              break;
            }
            case 8:
              // Booleans are also kept in longs, where any nonzero entry reads as true.
              value = Boolean.toString(metadata.longs[metadata.longCount - 1] != 0L);
              break;
            case 9: {
              ArrayList objects = metadata.objects;
              value = AnnotationFormatter.formatBooleans((boolean[]) objects.get(objects.size() - 1));
              break;
            }
            case 10: {
              ArrayList objects = metadata.objects;
              value = AnnotationFormatter.formatLongs((long[]) objects.get(objects.size() - 1));
              break;
            }
            // Any type byte outside 1 to 10 throws here, so no tag is added and no string is
            // cached.
            default:
              throw new UnsupportedOperationException(
                  "Type " + (int) type + " is not supported yet");
          }
          metadata.cachedValue = value;
        }
        TracingPerfListener.addTag(tracing, marker, key, value);
      }
    }
  }

  @Override
  public void onEventMarker(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        String name = marker.name;
        // The marker's flags are recorded in intValue as the event's action.
        int action = marker.flags;
        event.kind = "EVENT";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.name = name;
        event.intValue = action;
        tracing.sink.record(event);
        // Tags are stored as alternating key/value entries
        List<String> metadataTags =
            marker.metadata.strings();
        if (metadataTags != null) {
          int tagCount = metadataTags.size();
          // Stepping by two reads entry i as the key and i + 1 as its value; for example, [a, 1,
          // b, 2] adds a=1 and b=2. With an odd size, the final get(i + 1) reads past the end and
          // throws.
          for (int i = 0; i < tagCount; i += 2) {
            TracingPerfListener.addTag(
                tracing, marker,
                metadataTags.get(i), metadataTags.get(i + 1));
          }
        }
      }
    }
  }

  @Override
  public void onMarkerCancel(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        // Cancel and stop report the marker duration truncated to whole milliseconds and cast to
        // int; for example, 2,499,999 ns becomes 2 ms.
        int durationMs =
            (int) TimeUnit.NANOSECONDS.toMillis(marker.duration);
        event.kind = "CANCEL";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.intValue = durationMs;
        tracing.sink.record(event);
      }
    }
  }

  /**
   * Only pointName and durationNanos reach the event; pointType, success and sequence are not
   * copied into it.
   */
  @Override
  public void onMarkerPoint(
      Marker marker,
      String pointName,
      PointType pointType,
      long durationNanos,
      boolean success,
      int sequence) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        event.kind = "POINT";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.name = pointName;
        // The point duration stays in nanoseconds, unlike cancel and stop, which convert to
        // milliseconds.
        event.longValue = durationNanos;
        tracing.sink.record(event);
      }
    }
  }

  @Override
  public void onMarkerRestart(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        // Restart and start record the marker's startNanos converted to milliseconds in longValue,
        // separate from the clock reading stored as the timestamp.
        long timeMs =
            TimeUnit.NANOSECONDS.toMillis(marker.startNanos);
        event.kind = "RESTART";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.longValue = timeMs;
        tracing.sink.record(event);
      }
    }
  }

  /**
   * Returns true after forwarding the request to the AppRuntime singleton when this is a
   * TriggerInfoFactory. Any other subclass gets false and issues no request.
   */
  @Override
  public boolean requestBoost2(int cpuBoost, int timeoutMs) {
    if (this instanceof TriggerInfoFactory) {
      app.core.AppRuntime runtime = app.core.AppRuntime.getInstance();
      runtime.requestBoost(cpuBoost, timeoutMs);
      return true;
    }
    return false;
  }

  @Override
  public void onMarkerStart(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        long timeMs =
            TimeUnit.NANOSECONDS.toMillis(marker.startNanos);
        event.kind = "START";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.longValue = timeMs;
        tracing.sink.record(event);
      }
    }
  }

  /**
   * Mirrors requestBoost2 for release but returns nothing, so other subclasses ignore the call
   * without any signal.
   */
  @Override
  public void releaseBoost2(int cpuBoost, int timeoutMs) {
    if (this instanceof TriggerInfoFactory) {
      app.core.AppRuntime.getInstance().releaseBoost(cpuBoost, timeoutMs);
    }
  }

  @Override
  public void onMarkerStop(Marker marker) {
    if (this instanceof TracingPerfListener) {
      TracingPerfListener tracing =
          (TracingPerfListener) this;
      if (tracing.enabled) {
        TraceEvent event = TracingPerfListener.newEvent(tracing);
        int markerId = marker.markerId;
        int instanceId =
            marker.subId;
        long timestamp = tracing.clock.now();
        int durationMs =
            (int) TimeUnit.NANOSECONDS.toMillis(marker.duration);
        // Stop is the only kind that also records the marker status, in shortValue.
        short extra = marker.status;
        event.kind = "STOP";
        event.markerId = markerId;
        event.instanceId = instanceId;
        event.timestamp = timestamp;
        event.intValue = durationMs;
        event.shortValue = extra;
        tracing.sink.record(event);
      }
    }
  }
}
