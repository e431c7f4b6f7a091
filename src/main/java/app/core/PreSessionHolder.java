package app.core;

import java.util.Random;

/**
 * The id of this process's pre-session: the time before a gateway session exists. Events logged
 * then carry it so that they can be joined with each other; it is drawn once per process.
 */
public final class PreSessionHolder {
    public static final int preSessionId = new Random().nextInt(Integer.MAX_VALUE);

    private PreSessionHolder() {
    }
}
