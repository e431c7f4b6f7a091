/*
 * Runs at the given thread priority and takes empty buffers from the source's queue. It fills each
 * one with the next sample from the source's reader and offers it back to that same queue. The
 * loop ends when the reader returns no data, when the source's stopped flag is set, or when the
 * thread is interrupted. Along the way it records the first and latest sample times on the
 * source's timing object.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Background task: reads samples into buffers until end of stream, stop or interrupt.
 */
public final class MediaReadTask implements Callable<Object> {

    public final MediaSource2 source;
    public final int priority;

    public MediaReadTask(MediaSource2 source, int priority) {
        this.source = source;
        this.priority = priority;
    }

    @Override
    public final Object call() throws InterruptedException {
        android.os.Process.setThreadPriority(priority);
        boolean endOfStream = false;
        while (true) {
            if (endOfStream || source.stopped) {
                break;
            }
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            // A bounded wait, so the stop and interrupt checks run again even when no buffer
            // arrives; a null result simply loops.
            MediaBuffer buffer = source.bufferQueue.poll(250000L);
            if (buffer != null) {
                MediaSource2 src = source;
                if (buffer.getByteBuffer() == null) {
                    throw new IllegalStateException("byteBuffer cannot be null");
                }
                int sampleSize = src.reader.readSample(buffer.getByteBuffer());
                long sampleTime = src.reader.getSampleTime();
                // A size of zero or less from readSample is taken as no more data.
                if (sampleSize > 0) {
                    MediaFormatHolder formatHolder = src.reader.formatHolder;
                    // Sample flags come from the reader's current format, or -1 when it has none.
                    int flags = formatHolder != null ? formatHolder.format.getSampleFlags() : -1;
                    buffer.fill(0, sampleSize, sampleTime, flags);
                    src.bufferQueue.offer(buffer);
                    src.reader.advance();
                    // Only the first filled sample sets startTime; every filled sample updates
                    // lastTime.
                    if (src.firstSample) {
                        src.timing.startTime = sampleTime;
                        src.firstSample = false;
                    }
                    src.timing.lastTime = sampleTime;
                } else {
                    // No more samples: queue an end-of-stream buffer
                    endOfStream = true;
                    buffer.fill(0, 0, 0L, 4);
                    src.bufferQueue.offer(buffer);
                }
            }
        }
        return null;
    }
}
