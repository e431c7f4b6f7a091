/*
 * InputStream over a fixed byte array that is filled up to available by another thread. Readers
 * block in awaitData until readPos falls below available or the timeout passes. End of stream is
 * the array's length. State is guarded by this object's monitor, so the waiting thread wakes on a
 * notify or when the wait time ends, and then checks again.
 */
package app.core;

import android.util.SparseIntArray;

import java.io.IOException;
import java.io.InputStream;

public final class TimedInputStream extends InputStream {
    public final long timeoutNanos;
    public final byte[] buffer;
    public final SparseIntArray counts = new SparseIntArray();
    public final int length;    // size of this.buffer
    public int available = 0;   // end of the data filled in so far
    public int readPos = 0;

    public TimedInputStream(byte[] buf, long timeoutMillis) {
        this.timeoutNanos = timeoutMillis * 1_000_000L;
        Preconditions.checkNotNull(buf);
        this.buffer = buf;
        this.length = buf.length;
    }

    private synchronized void awaitData() throws IOException {
        // The deadline is fixed once per call, so interrupts and early wakeups do not extend the
        // total wait.
        long deadline = System.nanoTime() + this.timeoutNanos;
        while (this.readPos >= this.available) {
            long remainingNanos = deadline - System.nanoTime();
            if (remainingNanos <= 0) {
                throw new IOException("timeout");
            }
            try {
                // Waits at least 1 ms, because wait(0) has no time limit; for example, 500,000 ns
                // remaining rounds down to 0 ms and becomes 1.
                wait(Math.max(1L, remainingNanos / 1_000_000L));
            } catch (InterruptedException e) {
                // fall through
            }
        }
    }

    @Override
    public final int available() {
        // Once the whole array has been read nothing more can arrive, so 0 is returned without
        // locking.
        if (this.readPos >= this.length) {
            return 0;
        }
        synchronized (this) {
            return this.available - this.readPos;
        }
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        if (this.readPos >= this.length) {
            return -1;
        }
        // Blocks only when no data is ready; awaitData throws IOException on timeout.
        if (available() == 0) {
            awaitData();
        }
        synchronized (this) {
            return this.buffer[this.readPos++] & 0xFF;
        }
    }

    @Override
    public final int read(byte[] dst, int off, int len) throws IOException {
        Preconditions.checkArgument(off >= 0);
        Preconditions.checkArgument(len >= 0);
        // dst must have room for len bytes starting at off, or checkArgument fails.
        Preconditions.checkArgument(off + len <= dst.length);

        int totalRead = 0;
        while (totalRead < len) {
            // The array's length marks end of stream: -1 if nothing was read in this call,
            // otherwise the partial count.
            if (this.readPos >= this.length) {
                if (totalRead == 0) {
                    return -1;
                }
                return totalRead;
            }
            try {
                awaitData();
            } catch (IOException e) {
                // A timeout after some bytes were copied returns the partial count, so those bytes
                // are not lost.
                if (totalRead == 0) {
                    throw e;
                }
                return totalRead;
            }
            synchronized (this) {
                // Copies only what is filled so far; for example, len 100 with 30 bytes ready
                // copies 30 and loops to wait for the rest.
                int chunk = Math.min(len - totalRead, this.available - this.readPos);
                System.arraycopy(this.buffer, this.readPos, dst, off, chunk);
                off += chunk;
                totalRead += chunk;
                this.readPos += chunk;
            }
        }
        return totalRead;
    }

    /**
     * InputStream.reset throws IOException, which matches markSupported returning false.
     */
    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
    }
}
