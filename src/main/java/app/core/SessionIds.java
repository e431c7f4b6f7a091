package app.core;

import java.util.Random;
import java.util.UUID;

/**
 * Per-process ids sent with device information: the session key (random, made once per process)
 * and the last request nonce, which callers draw from random while holding the class lock.
 */
public final class SessionIds {
    public static final String sessionKey = UUID.randomUUID().toString();
    public static final Random random = new Random();
    public static short requestNonce;

    private SessionIds() {
    }
}
