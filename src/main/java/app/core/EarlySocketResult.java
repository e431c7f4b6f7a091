package app.core;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.Socket;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the early socket, opened before the app's own start, produced: its status and error codes,
 * the socket with its file descriptors, the connection it was made for and its timings.
 */
public final class EarlySocketResult {
    /** 0 NOT_ENABLED, 1 ERROR, 2 SOCKET_CONNECTED. */
    public int status;
    /**
     * 0 NONE, 1 NO_CACHED_DNS_RESULT, 2 EARLY_PARAMS_NOT_AVAILABLE, 3 EXCEPTION_RESOLVING_DNS_HOST,
     * 4 EXCEPTION_CONNECTING_SOCKET, 5 FAILED_TO_DUP_FD, 6 FAILED_TO_GET_FD,
     * 7 FAILED_TO_SET_MAGIC_VALUE, 8 EXCEPTION_CREATING_EARLY_SOCKET_CONCURRENTLY.
     */
    public int error;
    public String message;
    public String creationMode;
    public boolean isEarlySsl;
    /** Set when the socket was marked with the 711 ms SO_TIMEOUT that shows it is the early one. */
    public boolean magicValueSet;
    public Socket socket;
    public ParcelFileDescriptor descriptor;
    public ParcelFileDescriptor dupDescriptor;
    public ConnectionInfo info;
    public final Map<TimingKey, Long> timings = new EnumMap<>(TimingKey.class);

    /** Records the current System.nanoTime() for the key. */
    public final void mark(TimingKey key) {
        synchronized (timings) {
            timings.put(key, System.nanoTime());
        }
    }

    /** The recorded time in nanoseconds; 0 when the moment was never reached. */
    public final long timing(TimingKey key) {
        synchronized (timings) {
            Long value = timings.get(key);
            return value == null ? 0L : value;
        }
    }

    /** Closes the file descriptors; the socket itself belongs to whoever took it. */
    public final void release() {
        descriptor = closeQuietly(descriptor);
        dupDescriptor = closeQuietly(dupDescriptor);
    }

    private static ParcelFileDescriptor closeQuietly(ParcelFileDescriptor fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException ignored) {
                // already closed or invalid; nothing more to release
            }
        }
        return null;
    }
}
