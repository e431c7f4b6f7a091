package app.core;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * Measure the time duration of a scoped block of code.
 *
 * <p>When closed, the elapsed time is recorded in {@link Tracer} under the timer's name.
 */
public final class ScopedTimer implements Closeable {

  public final String name;
  public final long startNanos;
  /**
   * -1 until close() runs.
   */
  public long durationMs;

  public ScopedTimer(String name) {
    this.name = name;
    startNanos = System.nanoTime();
    durationMs = -1;
  }

  @Override
  public void close() {
    // nanoTime is unaffected by wall-clock changes. The result is truncated to whole milliseconds.
    durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    synchronized (Tracer.LOCK) {
      // Nothing is recorded when maxSamples is zero or less, or while tracing is paused. The
      // duration is still set.
      if (Tracer.maxSamples > 0 && !Tracer.paused) {
        if (!Tracer.samples.containsKey(name)) {
          Tracer.samples.put(name, new ArrayDeque<>());
        }
        Deque deque = (Deque) Tracer.samples.get(name);
        // keep at most maxSamples durations per name, counting the dropped ones
        if (deque.size() >= Tracer.maxSamples) {
          // The oldest sample goes first. With maxSamples 3, a fourth close evicts the first and
          // raises the dropped count to 1.
          deque.removeFirst();
          Integer dropped = (Integer) Tracer.droppedCounts.get(name);
          Integer count = dropped == null ? Integer.valueOf(0) : dropped;
          Tracer.droppedCounts.put(name, count.intValue() + 1);
        }
        deque.add(durationMs);
      }
    }
  }
}
