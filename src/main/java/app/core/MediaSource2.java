package app.core;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One track of a media file read sample by sample on a background task (MediaReadTask): empty
 * buffers are taken from the queue, filled from the extractor, and handed back filled, until an
 * end-of-stream buffer.
 */
public final class MediaSource2 {
    /** Free buffers go in with recycle, filled ones come out with take. */
    public static final class BufferQueue {
        public final BlockingQueue<MediaBuffer> free = new LinkedBlockingQueue<>();
        public final BlockingQueue<MediaBuffer> filled = new LinkedBlockingQueue<>();

        /** A free buffer, waiting at most timeoutUs microseconds; null when none came. */
        public final MediaBuffer poll(long timeoutUs) throws InterruptedException {
            return this.free.poll(timeoutUs, TimeUnit.MICROSECONDS);
        }

        /** Hands a filled buffer to the consumer. */
        public final void offer(MediaBuffer buffer) {
            this.filled.offer(buffer);
        }

        /** The next filled buffer, waiting at most timeoutUs microseconds. */
        public final MediaBuffer take(long timeoutUs) throws InterruptedException {
            return this.filled.poll(timeoutUs, TimeUnit.MICROSECONDS);
        }

        /** Returns a consumed buffer for refilling. */
        public final void recycle(MediaBuffer buffer) {
            this.free.offer(buffer);
        }
    }

    /** Reads the selected track's samples. */
    public static final class Reader {
        public final MediaExtractor extractor;
        public final MediaFormatHolder formatHolder;

        public Reader(MediaExtractor extractor) {
            this.extractor = extractor;
            this.formatHolder = new MediaFormatHolder(extractor);
        }

        /** Copies the current sample into buffer; its size, or a negative number at the end. */
        public final int readSample(ByteBuffer buffer) {
            buffer.clear();
            return this.extractor.readSampleData(buffer, 0);
        }

        public final long getSampleTime() {
            return this.extractor.getSampleTime();
        }

        public final void advance() {
            this.extractor.advance();
        }
    }

    /** Times of the first and the last sample read, in microseconds. */
    public static final class Timing {
        public long startTime;
        public long lastTime;
    }

    public final Reader reader;
    public final BufferQueue bufferQueue = new BufferQueue();
    public final Timing timing = new Timing();
    public final MediaFormat trackFormat;
    public volatile boolean stopped;
    public boolean firstSample = true;
    public Future<Object> readTask;

    /** Opens path and selects its first track whose mime type starts with mimePrefix ("video/"). */
    public MediaSource2(String path, String mimePrefix, int bufferCount, int bufferSize) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        MediaFormat selected = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                selected = format;
                break;
            }
        }
        if (selected == null) {
            extractor.release();
            throw new IOException("No " + mimePrefix + " track in " + path);
        }
        this.trackFormat = selected;
        this.reader = new Reader(extractor);
        for (int i = 0; i < bufferCount; i++) {
            this.bufferQueue.recycle(new MediaBuffer(bufferSize));
        }
    }

    /** Starts reading on executor at the given thread priority. */
    public final void start(java.util.concurrent.ExecutorService executor, int priority) {
        this.readTask = executor.submit(new MediaReadTask(this, priority));
    }

    /** Asks the read task to end (it checks between samples). */
    public final void stop() {
        this.stopped = true;
        if (this.readTask != null) {
            this.readTask.cancel(true);
        }
    }

    /** Frees the extractor; call once the read task has ended. */
    public final void release() {
        this.reader.extractor.release();
    }
}
