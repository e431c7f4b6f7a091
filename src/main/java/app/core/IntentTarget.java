package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Where an intent the gateway sends (command 65) goes, by the code on the wire: an activity, a
 * service, an in-process broadcast or a system broadcast.
 */
public enum IntentTarget {
    ACTIVITY(0),
    SERVICE(1),
    LOCAL_BROADCAST(2),
    BROADCAST(3);

    public static final Map<Integer, IntentTarget> byCode = new HashMap<>();

    static {
        for (IntentTarget target : values()) {
            byCode.put(target.code, target);
        }
    }

    public final int code;

    IntentTarget(int code) {
        this.code = code;
    }
}
