package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The session ids the gateway named per key (screen command 233), and the fresh token drawn for
 * each key each time its id is set; made on first use. Callers lock a map while they use it.
 */
public final class SessionIdStore {
    public static SessionIdStore instance;

    public final Map<String, String> ids = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
}
