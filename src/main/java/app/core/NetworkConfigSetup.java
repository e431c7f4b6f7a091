package app.core;

import android.content.Context;

/**
 * Setup of the separate video player service. Gate 324 decides whether the service player is
 * used; gate 690 prepares the service even when it is not (once on, it stays on for the process).
 * The video player process itself calls init with playerProcess true.
 */
public final class NetworkConfigSetup {
    public static volatile boolean gate324;
    public static volatile boolean gate690;
    /** Whether video plays through the player service. */
    public static volatile boolean heroEnabled;
    public static volatile boolean playerProcess;
    public static volatile Context context;
    public static volatile boolean ready;

    /** Applies the two gates; the service is prepared when either asks for it. */
    public static void apply(Context appContext) {
        heroEnabled = gate324;
        if (gate324 || gate690) {
            init(appContext, false);
        }
    }

    /** Records the application context; once done, the player service may be used. */
    public static synchronized void init(Context appContext, boolean isPlayerProcess) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        playerProcess = playerProcess || isPlayerProcess;
        ready = true;
    }
}
