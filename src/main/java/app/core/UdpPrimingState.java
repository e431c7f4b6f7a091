package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * What the UDP priming done at process start left behind: when it started and ended, the address it
 * used and the token the server gave back, which the next login message carries.
 */
public final class UdpPrimingState {
    public static final UdpPrimingState INSTANCE = new UdpPrimingState();

    /** Clock.now() values; 0 while priming has not started or ended. */
    public static final AtomicLong startTime = new AtomicLong(0L);
    public static final AtomicLong endTime = new AtomicLong(0L);
    /** Guarded by the class lock. */
    public static String ipAddressUsed;
    /** Guarded by the class lock. */
    public static String token;

    public static UdpPrimingState getInstance() {
        return INSTANCE;
    }

    public static synchronized String getToken() {
        return token;
    }

    /** Records a priming round: its times, the address it went to and the token it got. */
    public static void record(long start, long end, String ipAddress, String receivedToken) {
        startTime.set(start);
        endTime.set(end);
        synchronized (UdpPrimingState.class) {
            ipAddressUsed = ipAddress;
            token = receivedToken;
        }
    }

    /** Takes the token for one login message: it is returned once, then cleared. */
    public static synchronized String takeToken() {
        String value = token;
        token = null;
        return value;
    }
}
